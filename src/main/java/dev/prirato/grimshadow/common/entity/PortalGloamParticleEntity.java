/*
 * Server-side impact handling for a conduit projectile fired by a player. Hitting a living entity
 * passes owner and target to GloamShroudService.apply. Hitting a block tries to put a darkness
 * block in the cell beside the hit face, subject to arena, owner and replaceability checks. If
 * Forge's place event then cancels, the earlier block is restored.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.effect.GloamShroudService;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;

public final class PortalGloamParticleEntity extends ConduitProjectileEntity {
    public PortalGloamParticleEntity(EntityType<? extends PortalGloamParticleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void handleServerHit(HitResult hit) {
        // Needs a server level and a player owner; a projectile without a player owner does
        // nothing on any hit.
        if (!(this.m_9236_() instanceof ServerLevel level) || !(this.m_19749_() instanceof ServerPlayer owner)) {
            return;
        }

        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living) {
            GloamShroudService.apply(owner, living);
        } else if (hit instanceof BlockHitResult blockHit) {
            // The target is the neighbour across the hit face, e.g. hitting the top of a block at
            // y 64 targets y 65.
            BlockPos target = blockHit.m_82425_().m_121945_(blockHit.m_82434_());
            // Placement is refused inside any encounter arena and wherever either owner check on
            // the target cell fails.
            if (EncounterManager.isInsideAnyArena(level.m_7654_(), target, level)
                    || !level.m_7966_(owner, target)
                    || !owner.m_36204_(target, blockHit.m_82434_(), ItemStack.f_41583_)) {
                return;
            }

            BlockState oldState = level.m_8055_(target);
            // Only a cell whose current state passes the first check and whose fluid state is
            // empty gets filled.
            if (!oldState.m_247087_() || !level.m_6425_(target).m_76178_()) {
                return;
            }

            // The snapshot is taken before the write so the previous block can be put back if the
            // event cancels.
            BlockSnapshot snapshot = BlockSnapshot.create(
                    level.m_46472_(),
                    level,
                    target
            );
            level.m_7731_(
                    target,
                    ModBlocks.DARKNESS_BLOCK.get().m_49966_(),
                    3
            );
            // A true result means the place event was cancelled, so the old block returns.
            if (ForgeEventFactory.onBlockPlace(owner, snapshot, blockHit.m_82434_())) {
                snapshot.restore(true, false);
            }
        }
    }
}
