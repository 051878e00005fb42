/*
 * Using the sigil on a block while sneaking asks EncounterManager to start an encounter at the
 * block next to the clicked face.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.encounter.EncounterManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class GrimSigilItem extends Item {
    public GrimSigilItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Without a player, or without sneaking, the use passes to other handlers.
        if (context.m_43723_() == null || !context.m_43723_().m_6144_()) {
            return InteractionResult.PASS;
        }
        if (!context.m_43725_().f_46443_ && context.m_43723_() instanceof ServerPlayer player) {
            // CONSUME when the encounter starts and FAIL when it is refused; the stack is handed
            // over so the manager can act on it.
            return EncounterManager.tryStart(player, context.m_8083_().m_121945_(context.m_43719_()), context.m_43722_())
                ? InteractionResult.CONSUME
                : InteractionResult.FAIL;
        }
        // The client reports success without deciding anything; the server's result is the one
        // that counts.
        return InteractionResult.SUCCESS;
    }
}
