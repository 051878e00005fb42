/*
 * A bottle item with two variants, portal fluid or plain gloam fluid, chosen at construction. The
 * portal variant always glints. The tooltip shows Sciencebench progress for the plain variant, and
 * stored conduit charges for either variant when present.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.alchemy.SciencebenchTransmutation;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class GloamFluidBottleItem extends Item {
    private final boolean portalFluid;

    public GloamFluidBottleItem(boolean portalFluid, Properties properties) {
        super(properties);
        this.portalFluid = portalFluid;
    }

    public boolean isPortalFluid() {
        return portalFluid;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Portal fluid always glints; otherwise the default rule applies, such as an enchanted
        // stack.
        return portalFluid || super.m_5812_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Progress is shown only for the plain bottle once at least one hit is recorded, counted
        // against SciencebenchTransmutation.PARTICLE_COUNT.
        if (!portalFluid && stack.m_41783_() != null && stack.m_41783_().m_128451_("SciencebenchHits") > 0) {
            tooltip.add(Component.m_237110_("tooltip.grimshadow.gloam_fluid_progress",
                stack.m_41783_().m_128451_("SciencebenchHits"), SciencebenchTransmutation.PARTICLE_COUNT));
        }
        // This tests whether the key is present, not its value, so a stack that stores zero
        // charges still shows the line.
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_("GloamConduitCharges")) {
            tooltip.add(Component.m_237110_("tooltip.grimshadow.fluid_charges", GloamConduitData.charges(stack), GloamConduitData.MAX_CHARGES)
                .m_130940_(ChatFormatting.DARK_GRAY));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
