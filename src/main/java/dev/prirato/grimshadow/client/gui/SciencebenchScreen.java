/*
 * A click-the-targets mini-game screen. Six animated particle targets, textured by challenge kind,
 * drift and bounce inside a tiled panel. Starting positions and velocities come only from the
 * nonce, so one nonce always yields the same layout for a given panel size. Each tick the targets
 * advance and render interpolates them. A click hides a target in pendingMask and sends its index
 * over the network. updateState applies the server's reply to destroyedMask. After completion the
 * screen closes 14 ticks later. It also closes as soon as the player walks away or the bench block
 * is gone.
 */
package dev.prirato.grimshadow.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModBlocks;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

public final class SciencebenchScreen extends Screen {
    private static final int TARGET_COUNT = 6;
    private static final int TARGET_SIZE = 28;
    private static final ResourceLocation PART_1 = texture("part1");
    private static final ResourceLocation PART_2 = texture("part2");
    private static final ResourceLocation PART_3 = texture("part3");
    private static final ResourceLocation PART_4 = texture("part4");
    private static final ResourceLocation PART_5 = texture("part5");
    private static final ResourceLocation PART_CENTER = texture("partcenter");
    /**
     * Indexed as [kind.ordinal()][frame], with twelve animation frames per challenge kind.
     */
    private static final ResourceLocation[][] PARTICLES = createParticleTextures();

    private final BlockPos pos;
    private final long nonce;
    private final SciencebenchChallengeKind kind;
    /**
     * Bit i set means target i is confirmed destroyed. pendingMask holds clicked targets still
     * awaiting confirmation, and a target in either mask is neither drawn nor clickable.
     */
    private int destroyedMask;
    private int pendingMask;
    private int ticks;
    /**
     * -1 means not yet complete. From 0 it counts up once per tick until the screen closes.
     */
    private int completionTicks = -1;
    private final float[] targetX = new float[TARGET_COUNT];
    private final float[] targetY = new float[TARGET_COUNT];
    /**
     * Positions from the previous tick, used with partialTick to interpolate smooth motion between
     * ticks.
     */
    private final float[] previousTargetX = new float[TARGET_COUNT];
    private final float[] previousTargetY = new float[TARGET_COUNT];
    private final float[] velocityX = new float[TARGET_COUNT];
    private final float[] velocityY = new float[TARGET_COUNT];
    /**
     * Stops moveTargets from stepping zeroed arrays before init has laid out the targets.
     */
    private boolean targetsInitialized;

    public SciencebenchScreen(BlockPos pos, long nonce, SciencebenchChallengeKind kind,
                              int destroyedMask) {
        super(Component.m_237115_("screen.grimshadow.sciencebench"));
        // Kept as an immutable position so the equals check in updateState compares against a
        // fixed value.
        this.pos = pos.m_7949_();
        this.nonce = nonce;
        this.kind = kind;
        this.destroyedMask = destroyedMask;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Positions are seeded only from the nonce, so running init again reproduces the same
        // layout fitted to the current panel.
        initializeTargets();
    }

    @Override
    public void m_86600_() {
        ticks++;
        moveTargets();
        // Once complete, the screen stays open for 14 more ticks showing the complete prompt, then
        // closes. The return skips the distance check for that tick.
        if (completionTicks >= 0 && ++completionTicks >= 14) {
            m_7379_();
            return;
        }
        // Closes when the player is more than 10 blocks from the bench centre (100 is the squared
        // distance) or the block at pos is no longer a sciencebench.
        if (f_96541_ == null
                || f_96541_.f_91074_ == null
                || f_96541_.f_91073_ == null
                || f_96541_.f_91074_.m_20238_(pos.m_252807_()) > 100.0D
                || !f_96541_.f_91073_.m_8055_(pos).m_60713_(ModBlocks.SCIENCEBENCH.get())) {
            m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Panel panel = panel();
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC8000000);
        renderAdaptiveInterface(graphics, panel);

        // Blinks every 6 ticks: ticks 0 to 5 are white, 6 to 11 red, and so on.
        int promptColor = (ticks / 6) % 2 == 0 ? 0xFFFFFFFF : 0xFFFF3B3B;
        Component prompt = completionTicks >= 0
                ? Component.m_237115_("screen.grimshadow.sciencebench.complete")
                : Component.m_237115_("screen.grimshadow.sciencebench.hit_particles");
        graphics.m_280653_(f_96547_, prompt, f_96543_ / 2, panel.y + 8, promptColor);

        // A set bit here means the target is skipped, whether it is confirmed destroyed or only
        // pending.
        int visibleMask = destroyedMask | pendingMask;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        for (int index = 0; index < TARGET_COUNT; index++) {
            if ((visibleMask & (1 << index)) != 0) continue;
            Target target = target(index, partialTick);
            // Advances one frame every two ticks, and each index is offset by 2 so the targets
            // animate out of phase. Example: ticks 10, partialTick 0, index 3 gives floor(5+6)=11,
            // and % 12 wraps the result into frames 0 to 11.
            int frame = (Mth.m_14143_((ticks + partialTick) * 0.5F + index * 2.0F)) % 12;
            graphics.m_280411_(PARTICLES[kind.ordinal()][frame],
                    target.x, target.y, TARGET_SIZE, TARGET_SIZE,
                    0, 0, 16, 16, 16, 16);
        }
        RenderSystem.disableBlend();

        // Counts only confirmed bits, so a pending click does not raise the displayed progress.
        Component progress = Component.m_237110_("screen.grimshadow.sciencebench.progress",
                Integer.bitCount(destroyedMask), TARGET_COUNT);
        graphics.m_280653_(f_96547_, progress, f_96543_ / 2,
                panel.y + panel.height - 14, 0xFF4A2712);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks before completion hit targets. Anything else goes to the default
        // handling.
        if (button != 0 || completionTicks >= 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        int visibleMask = destroyedMask | pendingMask;
        for (int index = 0; index < TARGET_COUNT; index++) {
            int bit = 1 << index;
            if ((visibleMask & bit) != 0) continue;
            // Hit-testing uses the current tick position (partialTick 1.0), not the interpolated
            // position drawn on screen.
            Target target = target(index, 1.0F);
            if (mouseX >= target.x && mouseX < target.x + TARGET_SIZE
                    && mouseY >= target.y && mouseY < target.y + TARGET_SIZE) {
                // Hide the target locally until the server confirms the hit.
                pendingMask |= bit;
                // The nonce is sent along so the reply can be matched in updateState.
                ModNetwork.sciencebenchHit(pos, nonce, index);
                if (f_96541_ != null) {
                    f_96541_.m_91106_().m_120367_(
                            SimpleSoundInstance.m_119752_(SoundEvents.f_144245_, 1.5F));
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Ignores packets for another bench or another nonce. The mask replaces destroyedMask
     * entirely. Pending bits the server confirmed are cleared, while unconfirmed pending bits stay
     * hidden.
     */
    public void updateState(BlockPos packetPos, long packetNonce, int mask, boolean complete) {
        if (!pos.equals(packetPos) || nonce != packetNonce) return;
        destroyedMask = mask;
        pendingMask &= ~mask;
        // Completion is only ever set here, never cleared.
        if (complete) completionTicks = 0;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * The width is the screen minus 24, capped at 400, rounded down to a multiple of 16 and at
     * least 208. The clamp after that keeps it within the screen rounded to 16. Example: width 200
     * gives 176, raised to 208, then clamped to 192. Height works the same way with a 32 margin, a
     * cap of 240 and a minimum of 144.
     */
    private Panel panel() {
        int panelWidth = Math.max(208, Math.min(f_96543_ - 24, 400) / 16 * 16);
        int panelHeight = Math.max(144, Math.min(f_96544_ - 32, 240) / 16 * 16);
        panelWidth = Math.min(panelWidth, Math.max(16, f_96543_ / 16 * 16));
        panelHeight = Math.min(panelHeight, Math.max(16, f_96544_ / 16 * 16));
        return new Panel((f_96543_ - panelWidth) / 2, (f_96544_ - panelHeight) / 2,
                panelWidth, panelHeight);
    }

    /**
     * Because both panel sizes are multiples of 16, the centre tiles end exactly on the edges.
     * Tiles fill the body, top-edge tiles follow, then 2-pixel wood strips on the left, right and
     * bottom. The four corners are drawn last so they cover the ends of the edges.
     */
    private static void renderAdaptiveInterface(GuiGraphics graphics, Panel panel) {
        for (int y = panel.y; y < panel.y + panel.height; y += 16) {
            for (int x = panel.x; x < panel.x + panel.width; x += 16) {
                graphics.m_280163_(PART_CENTER, x, y, 0, 0, 16, 16, 16, 16);
            }
        }
        for (int x = panel.x + 16; x < panel.x + panel.width - 16; x += 16) {
            graphics.m_280163_(PART_5, x, panel.y, 0, 0, 16, 16, 16, 16);
        }
        int wood = 0xFF997732;
        graphics.m_280509_(panel.x, panel.y + 16, panel.x + 2, panel.y + panel.height - 16, wood);
        graphics.m_280509_(panel.x + panel.width - 2, panel.y + 16,
                panel.x + panel.width, panel.y + panel.height - 16, wood);
        graphics.m_280509_(panel.x + 16, panel.y + panel.height - 2,
                panel.x + panel.width - 16, panel.y + panel.height, wood);
        graphics.m_280163_(PART_1, panel.x, panel.y, 0, 0, 16, 16, 16, 16);
        graphics.m_280163_(PART_2, panel.x + panel.width - 16, panel.y, 0, 0, 16, 16, 16, 16);
        graphics.m_280163_(PART_3, panel.x, panel.y + panel.height - 16, 0, 0, 16, 16, 16, 16);
        graphics.m_280163_(PART_4, panel.x + panel.width - 16,
                panel.y + panel.height - 16, 0, 0, 16, 16, 16, 16);
    }

    private void initializeTargets() {
        Bounds bounds = bounds(panel());
        for (int index = 0; index < TARGET_COUNT; index++) {
            // Each index gets its own seed from the nonce plus the index times a large constant.
            // Fixed offsets of that hash then give separate x, y, angle and speed values.
            long hash = mix(nonce + index * -7_046_029_254_386_353_131L);
            float xFactor = unit(hash);
            float yFactor = unit(mix(hash + 7_146_057_691_288_625_177L));
            // The angle spans a full turn. Speed ranges from 1.15 to 2.0 pixels per tick.
            float angle = unit(mix(hash + -7_723_592_293_110_705_685L)) * 6.2831855F;
            float speed = 1.15F + unit(mix(hash + -4_658_895_280_553_007_687L)) * 0.85F;
            // Lerps each factor into the bounds, so a factor of 0 puts the target at the minimum
            // and 1 at the maximum.
            targetX[index] = Mth.m_14179_(xFactor, bounds.minX, bounds.maxX);
            targetY[index] = Mth.m_14179_(yFactor, bounds.minY, bounds.maxY);
            // Previous equals current, so the first interpolated frame starts at the spawn point.
            previousTargetX[index] = targetX[index];
            previousTargetY[index] = targetY[index];
            velocityX[index] = Mth.m_14089_(angle) * speed;
            velocityY[index] = Mth.m_14031_(angle) * speed;
        }
        targetsInitialized = true;
    }

    /**
     * Saves the previous position before stepping so that target() can interpolate. A target that
     * crosses a bound is clamped onto it and its velocity on that axis is reversed, which gives a
     * bounce. Bounds are recomputed every tick, so a resized panel pulls targets back inside.
     */
    private void moveTargets() {
        if (!targetsInitialized) return;
        Bounds bounds = bounds(panel());
        for (int index = 0; index < TARGET_COUNT; index++) {
            previousTargetX[index] = targetX[index];
            previousTargetY[index] = targetY[index];
            targetX[index] += velocityX[index];
            targetY[index] += velocityY[index];
            if (targetX[index] < bounds.minX || targetX[index] > bounds.maxX) {
                targetX[index] = Mth.m_14036_(targetX[index], bounds.minX, bounds.maxX);
                velocityX[index] = -velocityX[index];
            }
            if (targetY[index] < bounds.minY || targetY[index] > bounds.maxY) {
                targetY[index] = Mth.m_14036_(targetY[index], bounds.minY, bounds.maxY);
                velocityY[index] = -velocityY[index];
            }
        }
    }

    private Target target(int index, float partialTick) {
        // Interpolates from the previous to the current position and floors the result to whole
        // pixels.
        int x = Mth.m_14143_(Mth.m_14179_(partialTick, previousTargetX[index], targetX[index]));
        int y = Mth.m_14143_(Mth.m_14179_(partialTick, previousTargetY[index], targetY[index]));
        return new Target(x, y);
    }

    /**
     * Keeps targets 18 pixels from the panel sides, 28 below its top under the prompt, and 20
     * above its bottom. The target size is subtracted so a whole 28-pixel target fits. For a
     * 208x144 panel, x spans 144 pixels and y spans 68.
     */
    private static Bounds bounds(Panel panel) {
        return new Bounds(panel.x + 2 * 9.0F, panel.x + panel.width - TARGET_SIZE - 2 * 9.0F,
                panel.y + 28.0F, panel.y + panel.height - TARGET_SIZE - 20.0F);
    }

    /**
     * floorMod keeps the remainder in 0 to 9999 even for negative hashes, so the result lies in
     * [0, 1]: 0 maps to 0 and 9999 to 1.
     */
    private static float unit(long value) {
        return Math.floorMod(value, 10000L) / 9999.0F;
    }

    /**
     * Scrambles the bits with alternating xor-shifts and multiplications, so consecutive seeds
     * give unrelated outputs.
     */
    private static long mix(long value) {
        value ^= value >>> 30;
        value *= -4_658_895_280_553_007_687L;
        value ^= value >>> 27;
        value *= -7_723_592_293_110_705_685L;
        return value ^ (value >>> 31);
    }

    private static ResourceLocation texture(String name) {
        return new ResourceLocation("grimshadow", "textures/gui/sciencebench/" + name + ".png");
    }

    /**
     * Paths use the lower-case kind name plus a two-digit frame number from 01 to 12. For example,
     * frame index 0 maps to "_01.png".
     */
    private static ResourceLocation[][] createParticleTextures() {
        ResourceLocation[][] result =
                new ResourceLocation[SciencebenchChallengeKind.values().length][12];
        for (SciencebenchChallengeKind challenge : SciencebenchChallengeKind.values()) {
            String prefix = challenge.name().toLowerCase(Locale.ROOT);
            for (int frame = 0; frame < 12; frame++) {
                result[challenge.ordinal()][frame] = new ResourceLocation("grimshadow",
                        "textures/gui/sciencebench/particles/" + prefix + "_" +
                                String.format("%02d", frame + 1) + ".png");
            }
        }
        return result;
    }

    private record Panel(int x, int y, int width, int height) {
    }

    private record Target(int x, int y) {
    }

    private record Bounds(float minX, float maxX, float minY, float maxY) {
    }
}
