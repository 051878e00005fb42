// Stand-in for Minecraft's UseOnContext: who used which stack on which block face, and where.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class UseOnContext {
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }

    /** getHitResult */
    protected final BlockHitResult m_43718_() { return hitResult; }

    /** getClickedPos */
    public BlockPos m_8083_() { return hitResult.m_82425_(); }

    /** getClickedFace */
    public Direction m_43719_() { return hitResult.m_82434_(); }

    /** getItemInHand */
    public ItemStack m_43722_() { return itemStack; }

    /** getPlayer */
    @Nullable public Player m_43723_() { return player; }

    /** getHand */
    public InteractionHand m_43724_() { return hand; }

    /** getLevel */
    public Level m_43725_() { return level; }

    /** getHorizontalDirection: the player's facing from its yaw (south at 0, west at 90), north without a player */
    public Direction m_8125_() {
        if (player == null) return Direction.NORTH;
        int quarter = (int) Math.floor(player.m_146908_() / 90.0 + 0.5) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /** isSecondaryUseActive */
    public boolean m_7078_() { return player != null && player.m_6144_(); }

}
