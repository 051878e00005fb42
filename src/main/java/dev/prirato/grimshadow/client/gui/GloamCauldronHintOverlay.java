/*
 * Draws a hint box under the crosshair that depends on the block the player is aiming at and what
 * they hold. A brewing cauldron block entity is checked first, and shows its product plus either a
 * ready line, ingredient counts or a countdown. After that the gloam fluid cauldron shows a
 * collect hint when a curve bottle is held. A particular vanilla block shows the crystal recipe or
 * the silk recipe, depending on the held item. All branches share renderLines, which sizes and
 * centres the box.
 */
package dev.prirato.grimshadow.client.gui;

import dev.prirato.grimshadow.common.alchemy.GloamCauldronService;
import dev.prirato.grimshadow.common.block.entity.GloamBrewingCauldronBlockEntity;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class GloamCauldronHintOverlay {
    private GloamCauldronHintOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Returns early when the options flag f_92062_ is set, or when the player or world is
        // absent, because later steps read both.
        if (minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // A BlockHitResult whose type is not BLOCK is skipped as well as any other hit kind.
        if (!(minecraft.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }
        BlockState state = minecraft.f_91073_.m_8055_(hit.m_82425_());
        // The block-entity test runs before the block-state tests, so a brewing cauldron always
        // wins over the later branches.
        if (minecraft.f_91073_.m_7702_(hit.m_82425_()) instanceof GloamBrewingCauldronBlockEntity cauldron) {
            Component product = Component.m_237110_("tooltip.grimshadow.alchemy_product",
                    Component.m_237115_(cauldron.crystalRecipe() ? "block.grimshadow.shadow_crystal" : "item.grimshadow.gloam_fluid_bottle"));
            if (cauldron.ready()) {
                renderLines(minecraft, graphics, screenWidth, screenHeight, product,
                        Component.m_237115_("tooltip.grimshadow.crystal_ready"));
            } else if (!cauldron.ingredientsComplete()) {
                renderLines(minecraft, graphics, screenWidth, screenHeight, product,
                        Component.m_237110_("tooltip.grimshadow.crystal_ingredients", cauldron.amethyst(), cauldron.shrape(), cauldron.silk()),
                        Component.m_237110_("tooltip.grimshadow.cauldron_time", "2:00"));
            } else {
                // Rounds ticks up to whole seconds: 21 ticks gives (21+19)/20 = 2, 20 gives 1 and
                // 0 gives 0. Then 125 seconds formats as "2:05".
                int seconds = (cauldron.remainingTicks() + 19) / 20;
                renderLines(minecraft, graphics, screenWidth, screenHeight, product,
                        Component.m_237110_("tooltip.grimshadow.cauldron_time", String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)));
            }
            return;
        }
        if (state.m_60713_(ModBlocks.GLOAM_FLUID_CAULDRON.get())) {
            // Takes the first hand accessor's stack if it is a curve bottle, otherwise the second.
            // The next check re-tests the chosen stack, so nothing is drawn when neither hand
            // holds one.
            ItemStack bottle = minecraft.f_91074_.m_21205_().m_150930_(ModItems.CURVE_BOTTLE.get())
                    ? minecraft.f_91074_.m_21205_() : minecraft.f_91074_.m_21206_();
            if (bottle.m_150930_(ModItems.CURVE_BOTTLE.get())) {
                renderLines(minecraft, graphics, screenWidth, screenHeight,
                        Component.m_237110_("tooltip.grimshadow.alchemy_product", Component.m_237115_("item.grimshadow.gloam_fluid_bottle")),
                        Component.m_237115_("tooltip.grimshadow.cauldron_collect"));
            }
            return;
        }
        if (!state.m_60713_(Blocks.f_152476_)) {
            return;
        }
        // Holding Items.f_151049_ in either hand takes precedence over the silk hint below and
        // shows zeroed ingredient counts.
        if (minecraft.f_91074_.m_21205_().m_150930_(Items.f_151049_) || minecraft.f_91074_.m_21206_().m_150930_(Items.f_151049_)) {
            renderLines(minecraft, graphics, screenWidth, screenHeight,
                    Component.m_237110_("tooltip.grimshadow.alchemy_product", Component.m_237115_("block.grimshadow.shadow_crystal")),
                    Component.m_237110_("tooltip.grimshadow.crystal_ingredients", 0, 0, 0),
                    Component.m_237110_("tooltip.grimshadow.cauldron_time", "2:00"));
            return;
        }

        // Same pick-a-hand pattern as for the bottle. The recipe line shows REQUIRED_SILK beside
        // the chosen stack's m_41613_ value.
        ItemStack silk = minecraft.f_91074_.m_21205_().m_150930_(ModItems.GLOAM_SILK.get())
                ? minecraft.f_91074_.m_21205_() : minecraft.f_91074_.m_21206_();
        if (!silk.m_150930_(ModItems.GLOAM_SILK.get())) {
            return;
        }
        Component recipe = Component.m_237110_("tooltip.grimshadow.cauldron_silk", GloamCauldronService.REQUIRED_SILK, silk.m_41613_());
        Component time = Component.m_237110_("tooltip.grimshadow.cauldron_time", "2:00");
        Component product = Component.m_237110_("tooltip.grimshadow.alchemy_product",
                Component.m_237115_("item.grimshadow.gloam_fluid_bottle"));
        renderLines(minecraft, graphics, screenWidth, screenHeight, recipe, time, product);
    }

    /**
     * Box width is the widest line plus 12 px. It is centred horizontally and its top sits 18 px
     * below the vertical centre, with 7 px plus 10 px per line of height. For example, a widest
     * line of 100 on a 320-wide screen gives width 112 and x 104, and three lines give height 37.
     */
    private static void renderLines(Minecraft minecraft, GuiGraphics graphics, int screenWidth, int screenHeight, Component... lines) {
        int width = 0;
        for (Component line : lines) {
            width = Math.max(width, minecraft.f_91062_.m_92852_(line));
        }
        width += 12;
        int x = (screenWidth - width) / 2;
        int y = screenHeight / 2 + 18;
        graphics.m_280509_(x, y, x + width, y + 7 + lines.length * 10, 0xC0100818);
        for (int index = 0; index < lines.length; index++) {
            // Each line is centred on its own width. The first line gets the brighter colour as a
            // heading.
            graphics.m_280614_(minecraft.f_91062_, lines[index], (screenWidth - minecraft.f_91062_.m_92852_(lines[index])) / 2,
                    y + 4 + index * 10, index == 0 ? 0xE6C8F2 : 0xA98BB5, true);
        }
    }
}
