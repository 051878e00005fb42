/*
 * Draws a scope crosshair in the middle of the screen while the player aims at a sciencebench that
 * either hand can interact with. It can also draw one hint box under the crosshair. isActive gates
 * the whole render and can be called on its own. render then looks up the block entity again and
 * picks the hand item through relevantHandItem. If the hand is empty, the bench holds liquid and
 * it is not complete, it shows a start hint. For a compatible input whose transmutation the player
 * already knows, it shows the result name. Both hints use drawHint for placement.
 */
package dev.prirato.grimshadow.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.prirato.grimshadow.common.alchemy.SciencebenchTransmutation;
import dev.prirato.grimshadow.common.block.entity.SciencebenchBlockEntity;
import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class SciencebenchScopeOverlay {
    private static final ResourceLocation SCOPE =
            new ResourceLocation("grimshadow", "textures/gui/sciencebench/scope.png");

    private SciencebenchScopeOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick,
                              int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!isActive(minecraft)) return;

        // isActive has already required a BlockHitResult on a sciencebench, so this cast cannot
        // fail here. The block entity is fetched again because isActive's pattern variable is not
        // in scope.
        BlockHitResult hit = (BlockHitResult) minecraft.f_91077_;
        if (!(minecraft.f_91073_.m_7702_(hit.m_82425_()) instanceof SciencebenchBlockEntity bench)) {
            return;
        }

        // Since isActive passed, at least one hand satisfied canInteract, so this normally returns
        // that hand, with the main hand checked first.
        ItemStack held = relevantHandItem(minecraft, bench);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The 16x16 texture is stretched to 32x32 and offset by 16 from the screen midpoint to
        // centre it. Blending is switched on only around this draw.
        graphics.m_280411_(SCOPE, screenWidth / 2 - 16, screenHeight / 2 - 16,
                32, 32, 0, 0, 16, 16, 16, 16);
        RenderSystem.disableBlend();

        // The start hint takes priority and returns early, so a result hint is never drawn on the
        // same frame.
        if (held.m_41619_() && bench.hasLiquid() && !bench.isComplete()) {
            drawHint(graphics, minecraft,
                    Component.m_237115_("tooltip.grimshadow.sciencebench_start"),
                    screenWidth, screenHeight);
            return;
        }

        if (!SciencebenchTransmutation.isCompatibleInput(held)) return;

        String key = SciencebenchTransmutation.inputKey(held);
        // A player without the capability counts as not knowing the transmutation, through
        // orElse(false).
        boolean known = GrimCapabilities.get(minecraft.f_91074_)
                .map(data -> data.knowsTransmutation(key))
                .orElse(false);
        if (!known) return;

        Component result = Component.m_237110_("tooltip.grimshadow.sciencebench_known_result",
                SciencebenchTransmutation.resultName(held));
        drawHint(graphics, minecraft, result, screenWidth, screenHeight);
    }

    /**
     * The text is centred horizontally at 21 pixels below screen centre, just under the scope's
     * bottom edge at centre+16. A translucent box extends 5 pixels past each side and from 3 above
     * to 11 below the text top. Example: screen width 320 and text width 100 give x=110 and a box
     * from 105 to 215.
     */
    private static void drawHint(GuiGraphics graphics, Minecraft minecraft, Component text,
                                 int screenWidth, int screenHeight) {
        int textWidth = minecraft.f_91062_.m_92852_(text);
        int x = (screenWidth - textWidth) / 2;
        int y = screenHeight / 2 + 21;
        graphics.m_280509_(x - 5, y - 3, x + textWidth + 5, y + 11, 0xC0100818);
        graphics.m_280614_(minecraft.f_91062_, text, x, y, 0xFFEAC8FF, true);
    }

    /**
     * Returns false when the hide-GUI option is on, a screen is open, the player or level is
     * missing, or the looked-at block is not a sciencebench. Otherwise it requires a sciencebench
     * block entity and that at least one hand's item passes canInteract.
     */
    public static boolean isActive(Minecraft minecraft) {
        if (minecraft.f_91066_.f_92062_
                || minecraft.f_91080_ != null
                || minecraft.f_91074_ == null
                || minecraft.f_91073_ == null
                || !(minecraft.f_91077_ instanceof BlockHitResult hit)
                || !minecraft.f_91073_.m_8055_(hit.m_82425_()).m_60713_(ModBlocks.SCIENCEBENCH.get())) {
            return false;
        }
        if (!(minecraft.f_91073_.m_7702_(hit.m_82425_())
                instanceof SciencebenchBlockEntity bench)) {
            return false;
        }
        return bench.canInteract(minecraft.f_91074_.m_21205_())
                || bench.canInteract(minecraft.f_91074_.m_21206_());
    }

    /**
     * Prefers the main hand. Falls back to the off hand, and then to the main hand again when
     * neither hand can interact.
     */
    private static ItemStack relevantHandItem(Minecraft minecraft, SciencebenchBlockEntity bench) {
        ItemStack main = minecraft.f_91074_.m_21205_();
        ItemStack offhand = minecraft.f_91074_.m_21206_();
        if (bench.canInteract(main)) return main;
        if (bench.canInteract(offhand)) return offhand;
        return main;
    }
}
