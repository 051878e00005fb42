/*
 * Area harvesting for scythe-type weapons. useOn collects ripe plants in a cone in front of the
 * player, harvests and replants each one, then applies cooldown, durability, swing, particles and
 * sound once. findMatureTargets combines the clicked block with nearby positions inside the
 * profile's radius and angle, sorts them nearest first and caps the count. harvest resets each
 * supported plant's age in place and drops its loot minus one replant item, and HarvestShape
 * supplies the per-profile numbers.
 */
package dev.prirato.grimshadow.common.harvest;

import dev.prirato.grimshadow.common.block.ShrapeBushBlock;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.registry.ModEnchantments;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ScytheHarvestService {
  private ScytheHarvestService() {}

  public static InteractionResult useOn(UseOnContext context, GrimWeaponItem weapon) {
    // When the context reports secondary use, the click is left to normal handling.
    if (context.m_7078_()) {
      return InteractionResult.PASS;
    }
    Player anyPlayer = context.m_43723_();
    if (anyPlayer == null) {
      return InteractionResult.PASS;
    }
    // On the server the user must be a ServerPlayer. On the client player stays null, which is
    // harmless because the client returns before any harvesting.
    ServerPlayer player = anyPlayer instanceof ServerPlayer found ? found : null;
    if (!context.m_43725_().f_46443_ && player == null) {
      return InteractionResult.PASS;
    }

    ItemStack tool = context.m_43722_();
    // A sickle with SICKLE_DANCE skips area harvest entirely.
    if (weapon.profile() == WeaponProfile.REAPER_SICKLE
        && EnchantmentHelper.m_44843_(ModEnchantments.SICKLE_DANCE.get(), tool) > 0) {
      return InteractionResult.PASS;
    }
    // While the item is on cooldown, the click passes.
    if (anyPlayer.m_36335_().m_41519_(tool.m_41720_())) {
      return InteractionResult.PASS;
    }

    List<BlockPos> targets = findMatureTargets(context, weapon.profile());
    if (targets.isEmpty()) {
      return InteractionResult.PASS;
    }
    // The client only checks that targets exist and returns SUCCESS, while the real harvest
    // happens on the server.
    if (context.m_43725_().f_46443_) {
      return InteractionResult.SUCCESS;
    }

    ServerLevel level = (ServerLevel) context.m_43725_();
    int harvested = 0;
    for (BlockPos pos : targets) {
      if (harvest(level, pos, player, tool)) {
        harvested++;
      }
    }
    // If no target was actually harvested, no cooldown, durability cost or effects are applied.
    if (harvested == 0) {
      return InteractionResult.PASS;
    }

    HarvestShape shape = HarvestShape.forProfile(weapon.profile());
    player.m_36335_().m_41524_(tool.m_41720_(), shape.cooldownTicks());
    // Costs one durability point per use, not per block, and the callback handles breakage in the
    // hand used.
    tool.m_41622_(1, player, broken -> broken.m_21190_(context.m_43724_()));
    player.m_21011_(context.m_43724_(), true);
    // Particle count is the number harvested, capped at 5. For example, 12 crops give 5 particles
    // and 3 give 3.
    level.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 0.6D, player.m_20189_(),
        Math.min(5, harvested), 0.5D, 0.15D, 0.5D, 0.0D);
    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_,
        SoundSource.PLAYERS, 0.65F, shape.soundPitch());
    return InteractionResult.CONSUME;
  }

  public static List<BlockPos> findMatureTargets(UseOnContext context, WeaponProfile profile) {
    Player player = context.m_43723_();
    if (player == null) {
      return List.of();
    }
    HarvestShape shape = HarvestShape.forProfile(profile);
    Vec3 look = player.m_20154_();
    // Flattens the look direction to the horizontal. When looking almost straight up or down, its
    // squared length falls below 1e-4, and the clicked face's normal is used so normalising stays
    // well defined.
    Vec3 forward = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
    if (forward.m_82556_() < 1.0E-4D) {
      forward = Vec3.m_82528_(context.m_8125_().m_122436_());
    }
    forward = forward.m_82541_();

    Set<BlockPos> result = new LinkedHashSet<>();
    BlockPos clicked = context.m_8083_();
    // The clicked block counts whatever its distance or angle. It is stored as an immutable copy,
    // so the set dedupes it against the scan.
    if (isMature(context.m_43725_().m_8055_(clicked))) {
      result.add(clicked.m_7949_());
    }

    // Scans a square of side 2*ceil(radius)+1 around the player's column, one layer above and
    // below the clicked Y. For example, radius 2.75 gives 7x7x3 = 147 positions.
    int radius = (int) Math.ceil(shape.radius());
    int centerY = clicked.m_123342_();
    for (int x = -radius; x <= radius; x++) {
      for (int z = -radius; z <= radius; z++) {
        for (int y = -1; y <= 1; y++) {
          BlockPos pos = new BlockPos((int) Math.floor(player.m_20185_()) + x, centerY + y,
              (int) Math.floor(player.m_20189_()) + z);
          double dx = pos.m_123341_() + 0.5D - player.m_20185_();
          double dz = pos.m_123343_() + 0.5D - player.m_20189_();
          double distanceSquared = dx * dx + dz * dz;
          // Drops positions outside the circular radius and any block whose centre is within 0.1
          // of the player, where no direction can be taken.
          if (distanceSquared > shape.radius() * shape.radius() || distanceSquared < 0.01D) {
            continue;
          }
          double inverseLength = 1.0D / Math.sqrt(distanceSquared);
          // This is the cosine of the horizontal angle between the look direction and the block.
          // For example, SCYTHE needs at least cos 80°, about 0.174.
          double dot = (dx * forward.f_82479_ + dz * forward.f_82481_) * inverseLength;
          if (dot >= shape.minimumDot() && isMature(context.m_43725_().m_8055_(pos))) {
            result.add(pos.m_7949_());
          }
        }
      }
    }

    List<BlockPos> sorted = new ArrayList<>(result);
    // Sorts by squared distance from each block centre to the player, so the cap keeps the closest
    // blocks.
    sorted.sort(Comparator.comparingDouble(candidate ->
        Vec3.m_82512_(candidate).m_82557_(player.m_20182_())));
    // The sublist is copied, so the returned list stands on its own.
    return sorted.size() <= shape.maxTargets() ? sorted : new ArrayList<>(sorted.subList(0, shape.maxTargets()));
  }

  /**
   * Returns true only when this block was harvested. Unripe or unsupported blocks are left
   * untouched and return false.
   */
  public static boolean harvest(ServerLevel level, BlockPos pos, ServerPlayer player, ItemStack tool) {
    BlockState state = level.m_8055_(pos);
    Block block = state.m_60734_();
    if (block instanceof ShrapeBushBlock shrapeBush) {
      return shrapeBush.harvest(level, pos, state, player);
    }
    // A berry bush at age 2 drops 1–2 items and at age 3 drops 2–3, then drops back to age 1
    // instead of breaking.
    if (block instanceof SweetBerryBushBlock && state.m_61143_(SweetBerryBushBlock.f_57244_) >= 2) {
      int age = state.m_61143_(SweetBerryBushBlock.f_57244_);
      int count = 1 + level.f_46441_.m_188503_(2) + (age == 3 ? 1 : 0);
      Block.m_49840_(level, pos, new ItemStack(Items.f_42780_, count));
      level.m_7731_(pos, state.m_61124_(SweetBerryBushBlock.f_57244_, 1), 2);
      return true;
    }

    BlockState replanted;
    // Each branch re-checks ripeness, so an unripe block falls through and returns false.
    if (block instanceof CropBlock crop && crop.m_52307_(state)) {
      replanted = crop.m_52289_(0);
    } else if (block instanceof NetherWartBlock && state.m_61143_(NetherWartBlock.f_54967_) == 3) {
      replanted = state.m_61124_(NetherWartBlock.f_54967_, 0);
    } else if (block instanceof CocoaBlock && state.m_61143_(CocoaBlock.f_51736_) == 2) {
      replanted = state.m_61124_(CocoaBlock.f_51736_, 0);
    } else {
      return false;
    }

    // Drops are computed from the ripe state before it is replaced, with the player and tool
    // passed in.
    List<ItemStack> drops = new ArrayList<>(Block.m_49874_(state, level, pos,
        level.m_7702_(pos), player, tool));
    // The block's clone item is used as the seed, and one of it is taken out of the drops.
    ItemStack seed = block.m_7397_(level, pos, state);
    removeOneReplantItem(drops, seed);
    level.m_7731_(pos, replanted, 2);
    drops.forEach(drop -> Block.m_49840_(level, pos, drop));
    return true;
  }

  public static boolean isMature(BlockState state) {
    Block block = state.m_60734_();
    return block instanceof ShrapeBushBlock && state.m_61143_(ShrapeBushBlock.AGE) == 1
        || block instanceof SweetBerryBushBlock && state.m_61143_(SweetBerryBushBlock.f_57244_) >= 2
        || block instanceof CropBlock crop && crop.m_52307_(state)
        || block instanceof NetherWartBlock && state.m_61143_(NetherWartBlock.f_54967_) == 3
        || block instanceof CocoaBlock && state.m_61143_(CocoaBlock.f_51736_) == 2;
  }

  /**
   * Takes one item from the first drop stack that matches the seed's item and deletes that stack
   * if it empties. If nothing matches or the seed is empty, the drops are left unchanged. For
   * example, [A x1, S x3] with seed S becomes [A x1, S x2], and [S x1] becomes [].
   */
  private static void removeOneReplantItem(List<ItemStack> drops, ItemStack seed) {
    if (seed.m_41619_()) {
      return;
    }
    for (int index = 0; index < drops.size(); index++) {
      ItemStack drop = drops.get(index);
      if (!drop.m_150930_(seed.m_41720_())) {
        continue;
      }
      drop.m_41774_(1);
      if (drop.m_41619_()) {
        drops.remove(index);
      }
      return;
    }
  }

  /**
   * Holds, for each profile, the radius in blocks, the cosine of the cone's half-angle, the
   * cooldown in ticks, the sound pitch and the block cap. For example, SCYTHE reaches 5 blocks
   * within 80° on each side with a 30-tick cooldown, while REAPER_SICKLE reaches 2.75 blocks
   * within 34° and waits 8.
   */
  private record HarvestShape(double radius, double minimumDot, int cooldownTicks,
                              float soundPitch, int maxTargets) {
    /**
     * The switch has no default, so every WeaponProfile constant needs a case for this to compile.
     */
    private static HarvestShape forProfile(WeaponProfile profile) {
      return switch (profile) {
        case SCYTHE -> new HarvestShape(5.0D, Math.cos(Math.toRadians(80.0D)), 30, 0.72F, 64);
        case SHADOW_SCYTHE -> new HarvestShape(4.0D, Math.cos(Math.toRadians(58.0D)), 18, 0.92F, 48);
        case REAPER_SICKLE -> new HarvestShape(2.75D, Math.cos(Math.toRadians(34.0D)), 8, 1.25F, 20);
        case RAVENWING_SCYTHE -> new HarvestShape(4.5D, Math.cos(Math.toRadians(68.0D)), 22, 0.78F, 24);
      };
    }
  }
}
