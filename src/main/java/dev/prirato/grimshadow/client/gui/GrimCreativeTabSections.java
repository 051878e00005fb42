/*
 * Adds a row of section buttons to the creative inventory screen and filters the GrimShadow item
 * list by section. Forge client events drive it: a per-screen SectionState is created on init,
 * re-synced before every render and dropped on close. A screen counts as showing GrimShadow when
 * its item list exactly matches the combined section list, and then it is refilled with the
 * selected section only. The last chosen section is kept in a static so that new screens reopen on
 * it.
 */
package dev.prirato.grimshadow.client.gui;

import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.registry.ModCreativeTabs;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class GrimCreativeTabSections {
    private static final int BUTTON_SIZE = 18;
    private static final int BUTTON_GAP = 1;
    private static final int BUTTON_START_X = 75;
    /**
     * Weak keys let an entry go once its screen is unreachable, even if no Closing event removed
     * it.
     */
    private static final Map<CreativeModeInventoryScreen, SectionState> STATES = new WeakHashMap<>();

    /**
     * Shared by every screen. Each new SectionState starts from it, and select updates it.
     */
    private static ModCreativeTabs.Section lastSection = ModCreativeTabs.Section.WEAPONS;

    private GrimCreativeTabSections() {
    }

    @SubscribeEvent
    public static void screenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) {
            return;
        }
        // Each init, including a repeated init of the same screen, replaces the previous state
        // with fresh buttons.
        SectionState state = new SectionState(screen);
        STATES.put(screen, state);
        state.buttons.values().forEach(event::addListener);
        // Syncs at once so button visibility is right on the first frame.
        state.syncWithScreen();
    }

    @SubscribeEvent
    public static void beforeScreenRender(ScreenEvent.Render.Pre event) {
        if (event.getScreen() instanceof CreativeModeInventoryScreen screen) {
            SectionState state = STATES.get(screen);
            if (state != null) {
                state.syncWithScreen();
            }
        }
    }

    @SubscribeEvent
    public static void screenClosed(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof CreativeModeInventoryScreen screen) {
            STATES.remove(screen);
        }
    }

    private static final class SectionState {
        private final CreativeModeInventoryScreen screen;
        private final List<ItemStack> allItems = ModCreativeTabs.allSectionItems();
        private final Map<ModCreativeTabs.Section, List<ItemStack>> sectionItems = new EnumMap<>(ModCreativeTabs.Section.class);
        private final Map<ModCreativeTabs.Section, SectionButton> buttons = new EnumMap<>(ModCreativeTabs.Section.class);
        private ModCreativeTabs.Section selectedSection = lastSection;
        private boolean showingGrimShadow;

        private SectionState(CreativeModeInventoryScreen screen) {
            this.screen = screen;
            // Buttons run left to right from 75 px past the left edge along the top edge, one step
            // of 19 px each: 75, 94, 113 and so on.
            int x = screen.getGuiLeft() + BUTTON_START_X;
            int y = screen.getGuiTop();
            for (ModCreativeTabs.Section section : ModCreativeTabs.Section.values()) {
                sectionItems.put(section, ModCreativeTabs.sectionItems(section));
                SectionButton button = new SectionButton(x, y, section, () -> select(section));
                // Starts hidden until syncWithScreen sees the full GrimShadow list.
                button.f_93624_ = false;
                buttons.put(section, button);
                x += BUTTON_SIZE + BUTTON_GAP;
            }
        }

        private void syncWithScreen() {
            // The menu's f_98639_ list is what applySelectedSection rewrites, so it is read here
            // to detect the tab.
            List<ItemStack> currentItems = screen.m_6262_().f_98639_;
            // A list equal to the full combined list means the GrimShadow tab has just loaded, so
            // it is narrowed to the selected section. While showing, a list that no longer equals
            // that section's items means another tab or view replaced it, so the buttons are
            // hidden.
            if (stacksMatch(currentItems, allItems)) {
                showingGrimShadow = true;
                applySelectedSection();
            } else if (showingGrimShadow && !stacksMatch(currentItems, sectionItems.get(selectedSection))) {
                showingGrimShadow = false;
            }
            updateButtons();
        }

        private void select(ModCreativeTabs.Section section) {
            // Ignores clicks while not showing GrimShadow and clicks on the section already shown.
            if (!showingGrimShadow || selectedSection == section) {
                return;
            }
            selectedSection = section;
            lastSection = section;
            applySelectedSection();
            updateButtons();
        }

        private void applySelectedSection() {
            // Clears the list and refills it in section order with each cached stack passed
            // through m_41777_.
            screen.m_6262_().f_98639_.clear();
            sectionItems.get(selectedSection).forEach(stack -> screen.m_6262_().f_98639_.add(stack.m_41777_()));
            screen.m_6262_().m_98642_(0.0F);
        }

        private void updateButtons() {
            buttons.forEach((section, button) -> {
                // All buttons share one visibility. setSelected also disables the selected one.
                button.f_93624_ = showingGrimShadow;
                button.setSelected(section == selectedSection);
            });
        }
    }

    /**
     * Order-sensitive comparison: sizes must match, then each index must have equal m_41613_
     * values and the same entry. Two empty lists match.
     */
    private static boolean stacksMatch(List<ItemStack> first, List<ItemStack> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int index = 0; index < first.size(); index++) {
            ItemStack left = first.get(index);
            ItemStack right = second.get(index);
            // GrimWeaponItem entries compare by item only, so other data on weapon stacks does not
            // break the match. Other items use m_150942_.
            boolean sameEntry = left.m_41720_() instanceof GrimWeaponItem
                    ? left.m_150930_(right.m_41720_())
                    : ItemStack.m_150942_(left, right);
            if (left.m_41613_() != right.m_41613_() || !sameEntry) {
                return false;
            }
        }
        return true;
    }

    private static final class SectionButton extends AbstractButton {
        private final ItemStack icon;
        private final Runnable onPress;
        private boolean selected;

        private SectionButton(int x, int y, ModCreativeTabs.Section section, Runnable onPress) {
            super(x, y, BUTTON_SIZE, BUTTON_SIZE, section.title());
            this.icon = section.icon();
            this.onPress = onPress;
            this.m_257544_(Tooltip.m_257550_(section.title()));
            this.m_257427_(100);
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
            // The selected button is inactive, so pressing it again is not possible. The other
            // buttons stay active.
            this.f_93623_ = !selected;
        }

        @Override
        public void m_5691_() {
            onPress.run();
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Colour is chosen by selection first, then by m_198029_, then a default.
            int background = selected ? 0xFF6D4B79
                    : m_198029_() ? 0xFF5A3F66
                            : 0xFF4C3558;
            int lightBorder = selected ? 0xFFF0C5FF : 0xFF866A93;
            int darkBorder = selected ? 0xFF382440 : 0xFF291B31;
            int x = m_252754_();
            int y = m_252907_();
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, background);
            // Light top and left edges with dark bottom and right edges give a raised bevel.
            graphics.m_280509_(x, y, x + f_93618_, y + 1, lightBorder);
            graphics.m_280509_(x, y, x + 1, y + f_93619_, lightBorder);
            graphics.m_280509_(x, y + f_93619_ - 1, x + f_93618_, y + f_93619_, darkBorder);
            graphics.m_280509_(x + f_93618_ - 1, y, x + f_93618_, y + f_93619_, darkBorder);
            graphics.m_280480_(icon, x + 1, y + 1);
            if (selected) {
                // The selected button also gets a 1 px accent strip 2 px above its bottom edge.
                graphics.m_280509_(x + 2, y + f_93619_ - 2, x + f_93618_ - 2, y + f_93619_ - 1, 0xFFE3A0FF);
            }
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            // Narration delegates to m_168802_ with no extra text.
            m_168802_(output);
        }
    }
}
