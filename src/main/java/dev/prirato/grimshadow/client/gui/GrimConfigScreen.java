/*
 * Builds a paged text-box editor for GrimConfig values. SETTINGS lists each editable value with
 * its page, getters for the current and default value, a setter and an allowed range. The factory
 * helpers turn ticks into seconds and fractions into percent so the boxes show friendlier units.
 * Typed text lives as strings in a drafts map keyed by setting id, and that map is shared by every
 * screen instance made when switching tabs or resetting, so edits survive page changes. Only
 * saving parses the drafts back, applies the changed ones to GrimConfig, calls
 * GrimConfig.SPEC.save() and returns to the parent screen.
 */
package dev.prirato.grimshadow.client.gui;

import dev.prirato.grimshadow.GrimShadow;
import dev.prirato.grimshadow.common.config.GrimConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class GrimConfigScreen extends Screen {
    /**
     * Text colors for a box whose text parses within range and one whose text does not; the
     * invalid red matches the status line color in m_88315_.
     */
    private static final int VALID_TEXT_COLOR = 0xE0E0E0;
    private static final int INVALID_TEXT_COLOR = 0xFF5555;

    /**
     * List order sets both the row order within a page and the order in which changed values are
     * applied on save. Ranges are in shown units. Percent settings accept 0 to 100 and divide by
     * 100 before set, so typing 12.5 stores 0.125. Seconds settings accept 1 to 3600 and multiply
     * by 20, so 90 stores 1800 ticks. Most integer settings round to the nearest int before set,
     * and the ravenwing flag maps 0 or 1 to false or true.
     */
    private static final List<Setting> SETTINGS = List.of(
            percentSetting("merchant_spawn", Page.MERCHANT,
                    GrimConfig.MERCHANT_SPAWN_CHANCE::get, GrimConfig.MERCHANT_SPAWN_CHANCE::getDefault,
                    value -> GrimConfig.MERCHANT_SPAWN_CHANCE.set(value / 100.0)),
            integerSetting("merchant_interval", Page.MERCHANT,
                    GrimConfig.MERCHANT_SPAWN_INTERVAL_TICKS::get, GrimConfig.MERCHANT_SPAWN_INTERVAL_TICKS::getDefault,
                    value -> GrimConfig.MERCHANT_SPAWN_INTERVAL_TICKS.set((int) Math.round(value)), 1200, 1_728_000),
            integerSetting("caterpillar_base", Page.CREATURES,
                    GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL::get, GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            integerSetting("caterpillar_village", Page.CREATURES,
                    GrimConfig.CATERPILLAR_VILLAGE_SPAWN_ROLL::get, GrimConfig.CATERPILLAR_VILLAGE_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.CATERPILLAR_VILLAGE_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            integerSetting("shadow_moth_spawn", Page.CREATURES,
                    GrimConfig.SHADOW_MOTH_SPAWN_ROLL::get, GrimConfig.SHADOW_MOTH_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.SHADOW_MOTH_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            integerSetting("gloam_surface_spawn", Page.NEW_CREATURES,
                    GrimConfig.GLOAM_JUMPER_SURFACE_SPAWN_ROLL::get,
                    GrimConfig.GLOAM_JUMPER_SURFACE_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.GLOAM_JUMPER_SURFACE_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            integerSetting("gloam_cave_spawn", Page.NEW_CREATURES,
                    GrimConfig.GLOAM_JUMPER_CAVE_SPAWN_ROLL::get,
                    GrimConfig.GLOAM_JUMPER_CAVE_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.GLOAM_JUMPER_CAVE_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            integerSetting("gloam_tame", Page.NEW_CREATURES,
                    GrimConfig.GLOAM_JUMPER_TAME_ROLL::get, GrimConfig.GLOAM_JUMPER_TAME_ROLL::getDefault,
                    value -> GrimConfig.GLOAM_JUMPER_TAME_ROLL.set((int) Math.round(value)), 1, 100_000),
            percentSetting("gloam_web", Page.NEW_CREATURES,
                    GrimConfig.GLOAM_WEB_FEEDING_CHANCE::get, GrimConfig.GLOAM_WEB_FEEDING_CHANCE::getDefault,
                    value -> GrimConfig.GLOAM_WEB_FEEDING_CHANCE.set(value / 100.0)),
            integerSetting("boxer_reef_spawn", Page.NEW_CREATURES,
                    GrimConfig.ANEMONE_BOXER_REEF_SPAWN_ROLL::get,
                    GrimConfig.ANEMONE_BOXER_REEF_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.ANEMONE_BOXER_REEF_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            integerSetting("boxer_deep_spawn", Page.NEW_CREATURES,
                    GrimConfig.ANEMONE_BOXER_DEEP_SPAWN_ROLL::get,
                    GrimConfig.ANEMONE_BOXER_DEEP_SPAWN_ROLL::getDefault,
                    value -> GrimConfig.ANEMONE_BOXER_DEEP_SPAWN_ROLL.set((int) Math.round(value)), 1, 100_000),
            secondsSetting("caterpillar_time", Page.CREATURES,
                    GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS::get,
                    GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS::getDefault,
                    value -> GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS.set((int) Math.round(value * 20.0))),
            secondsSetting("cocoon_time", Page.CREATURES,
                    GrimConfig.COCOON_HATCH_TICKS::get, GrimConfig.COCOON_HATCH_TICKS::getDefault,
                    value -> GrimConfig.COCOON_HATCH_TICKS.set((int) Math.round(value * 20.0))),
            percentSetting("string_moth", Page.CREATURES,
                    GrimConfig.STRING_SHADOW_MOTH_CHANCE::get, GrimConfig.STRING_SHADOW_MOTH_CHANCE::getDefault,
                    value -> GrimConfig.STRING_SHADOW_MOTH_CHANCE.set(value / 100.0)),
            percentSetting("ordinary_drop", Page.COMBAT,
                    GrimConfig.ORDINARY_DROP_CHANCE::get, GrimConfig.ORDINARY_DROP_CHANCE::getDefault,
                    value -> GrimConfig.ORDINARY_DROP_CHANCE.set(value / 100.0)),
            percentSetting("creeper_drop", Page.COMBAT,
                    GrimConfig.CREEPER_DROP_CHANCE::get, GrimConfig.CREEPER_DROP_CHANCE::getDefault,
                    value -> GrimConfig.CREEPER_DROP_CHANCE.set(value / 100.0)),
            percentSetting("spider_drop", Page.COMBAT,
                    GrimConfig.SPIDER_DROP_CHANCE::get, GrimConfig.SPIDER_DROP_CHANCE::getDefault,
                    value -> GrimConfig.SPIDER_DROP_CHANCE.set(value / 100.0)),
            percentSetting("enderman_drop", Page.COMBAT,
                    GrimConfig.ENDERMAN_DROP_CHANCE::get, GrimConfig.ENDERMAN_DROP_CHANCE::getDefault,
                    value -> GrimConfig.ENDERMAN_DROP_CHANCE.set(value / 100.0)),
            percentSetting("golem_drop", Page.COMBAT,
                    GrimConfig.IRON_GOLEM_DROP_CHANCE::get, GrimConfig.IRON_GOLEM_DROP_CHANCE::getDefault,
                    value -> GrimConfig.IRON_GOLEM_DROP_CHANCE.set(value / 100.0)),
            percentSetting("warden_drop", Page.COMBAT,
                    GrimConfig.WARDEN_DROP_CHANCE::get, GrimConfig.WARDEN_DROP_CHANCE::getDefault,
                    value -> GrimConfig.WARDEN_DROP_CHANCE.set(value / 100.0)),
            percentSetting("phantom_drop", Page.COMBAT,
                    GrimConfig.PHANTOM_DROP_CHANCE::get, GrimConfig.PHANTOM_DROP_CHANCE::getDefault,
                    value -> GrimConfig.PHANTOM_DROP_CHANCE.set(value / 100.0)),
            percentSetting("bat_drop", Page.COMBAT,
                    GrimConfig.BAT_DROP_CHANCE::get, GrimConfig.BAT_DROP_CHANCE::getDefault,
                    value -> GrimConfig.BAT_DROP_CHANCE.set(value / 100.0)),
            percentSetting("zombie_drop", Page.COMBAT,
                    GrimConfig.ZOMBIE_DROP_CHANCE::get, GrimConfig.ZOMBIE_DROP_CHANCE::getDefault,
                    value -> GrimConfig.ZOMBIE_DROP_CHANCE.set(value / 100.0)),
            percentSetting("boxer_reef_drop", Page.EXTENDED_COMBAT,
                    GrimConfig.ANEMONE_BOXER_REEF_DROP_CHANCE::get,
                    GrimConfig.ANEMONE_BOXER_REEF_DROP_CHANCE::getDefault,
                    value -> GrimConfig.ANEMONE_BOXER_REEF_DROP_CHANCE.set(value / 100.0)),
            percentSetting("boxer_deep_drop", Page.EXTENDED_COMBAT,
                    GrimConfig.ANEMONE_BOXER_DEEP_DROP_CHANCE::get,
                    GrimConfig.ANEMONE_BOXER_DEEP_DROP_CHANCE::getDefault,
                    value -> GrimConfig.ANEMONE_BOXER_DEEP_DROP_CHANCE.set(value / 100.0)),
            percentSetting("boxer_reef_paralysis", Page.EXTENDED_COMBAT,
                    GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE::get,
                    GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE::getDefault,
                    value -> GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE.set(value / 100.0)),
            percentSetting("boxer_deep_paralysis", Page.EXTENDED_COMBAT,
                    GrimConfig.ANEMONE_BOXER_DEEP_PARALYSIS_CHANCE::get,
                    GrimConfig.ANEMONE_BOXER_DEEP_PARALYSIS_CHANCE::getDefault,
                    value -> GrimConfig.ANEMONE_BOXER_DEEP_PARALYSIS_CHANCE.set(value / 100.0)),
            integerSetting("paralysis_duration", Page.EXTENDED_COMBAT,
                    GrimConfig.PARALYSIS_DURATION_TICKS::get, GrimConfig.PARALYSIS_DURATION_TICKS::getDefault,
                    value -> GrimConfig.PARALYSIS_DURATION_TICKS.set((int) Math.round(value)), 1, 72_000),
            integerSetting("passive_interval", Page.WORLD,
                    GrimConfig.PASSIVE_CHARGE_INTERVAL_TICKS::get,
                    GrimConfig.PASSIVE_CHARGE_INTERVAL_TICKS::getDefault,
                    value -> GrimConfig.PASSIVE_CHARGE_INTERVAL_TICKS.set((int) Math.round(value)), 1, 72_000),
            integerSetting("horde_count", Page.WORLD,
                    GrimConfig.ZOMBIE_HORDE_COUNT::get, GrimConfig.ZOMBIE_HORDE_COUNT::getDefault,
                    value -> GrimConfig.ZOMBIE_HORDE_COUNT.set((int) Math.round(value)), 1, 32),
            integerSetting("horde_lifetime", Page.WORLD,
                    GrimConfig.ZOMBIE_HORDE_LIFETIME_TICKS::get,
                    GrimConfig.ZOMBIE_HORDE_LIFETIME_TICKS::getDefault,
                    value -> GrimConfig.ZOMBIE_HORDE_LIFETIME_TICKS.set((int) Math.round(value)), 1, 72_000),
            decimalSetting("ability_damage", Page.WORLD,
                    GrimConfig.ABILITY_DAMAGE_MULTIPLIER::get, GrimConfig.ABILITY_DAMAGE_MULTIPLIER::getDefault,
                    GrimConfig.ABILITY_DAMAGE_MULTIPLIER::set, 0.0, 100.0),
            decimalSetting("ability_cooldown", Page.WORLD,
                    GrimConfig.ABILITY_COOLDOWN_MULTIPLIER::get,
                    GrimConfig.ABILITY_COOLDOWN_MULTIPLIER::getDefault,
                    GrimConfig.ABILITY_COOLDOWN_MULTIPLIER::set, 0.05, 100.0),
            percentSetting("omen_chance", Page.WORLD,
                    GrimConfig.SHADOW_OMEN_CHANCE::get, GrimConfig.SHADOW_OMEN_CHANCE::getDefault,
                    value -> GrimConfig.SHADOW_OMEN_CHANCE.set(value / 100.0)),
            integerSetting("omen_light", Page.WORLD,
                    GrimConfig.SHADOW_OMEN_MAX_LIGHT::get,
                    GrimConfig.SHADOW_OMEN_MAX_LIGHT::getDefault,
                    value -> GrimConfig.SHADOW_OMEN_MAX_LIGHT.set((int) Math.round(value)), 0, 15),
            // Boolean option edited as 0 or 1
            integerSetting("ravenwing_break_blocks", Page.EXTENDED_COMBAT,
                    () -> GrimConfig.RAVENWING_SLASH_BREAKS_BLOCKS.get() ? 1.0 : 0.0,
                    () -> GrimConfig.RAVENWING_SLASH_BREAKS_BLOCKS.getDefault() ? 1.0 : 0.0,
                    value -> GrimConfig.RAVENWING_SLASH_BREAKS_BLOCKS.set(value >= 0.5), 0, 1),
            decimalSetting("ravenwing_max_hardness", Page.EXTENDED_COMBAT,
                    GrimConfig.RAVENWING_SLASH_MAX_HARDNESS::get,
                    GrimConfig.RAVENWING_SLASH_MAX_HARDNESS::getDefault,
                    GrimConfig.RAVENWING_SLASH_MAX_HARDNESS::set, 0.0, 100.0));

    /**
     * Screen restored by m_7379_, and handed to each replacement screen so leaving from any tab
     * goes back to the same place.
     */
    private final Screen parent;
    private final Page page;
    /**
     * Raw text per setting id for every page, not just this one; openPage and resetDefaults pass
     * the same map object on, so it is the one store of unsaved edits.
     */
    private final Map<String, String> drafts;
    /**
     * Holds only this page's boxes, in row order; updateValidity recolors just these, while
     * allValuesValid checks the drafts of all pages.
     */
    private final Map<Setting, EditBox> inputs = new LinkedHashMap<>();
    private Button saveButton;
    /**
     * Null until a save fails; while set, m_88315_ shows it in red in place of the server note. A
     * new screen instance starts with it null again.
     */
    private Component statusMessage;

    /**
     * Opens on the CREATURES page with drafts freshly read from GrimConfig.
     */
    public GrimConfigScreen(Screen parent) {
        this(parent, Page.CREATURES, initialDrafts());
    }

    /**
     * Used for page swaps and after reset, so the existing drafts map carries over instead of
     * being read again.
     */
    private GrimConfigScreen(Screen parent, Page page, Map<String, String> drafts) {
        super(Component.m_237115_("config.grimshadow.title"));
        this.parent = parent;
        this.page = page;
        this.drafts = drafts;
    }

    /**
     * Formats each current value the same way saveAndClose later compares against, which is how an
     * untouched draft is recognized as unchanged. For example, a cocoon time of 2410 ticks reads
     * as 120.5 seconds and is formatted as 121.
     */
    private static Map<String, String> initialDrafts() {
        Map<String, String> values = new HashMap<>();
        for (Setting setting : SETTINGS) {
            values.put(setting.id(), setting.format(setting.current().getAsDouble()));
        }
        return values;
    }

    /**
     * Builds the tab row, one box per setting of the current page and the three bottom buttons,
     * then runs updateValidity so colors and the save button flag match the drafts from the start.
     */
    @Override
    protected void m_7856_() {
        // With f_96543_ at 400: (400 - 24 - 20) / 6 = 59, under the cap of 60, and tabsLeft = 200
        // - (59 * 6 + 4 * 5) / 2 = 200 - 187 = 13.
        int tabWidth = Math.min(60, (this.f_96543_ - 24 - 4 * (Page.values().length - 1))
                / Page.values().length);
        int tabGap = 4;
        int tabsLeft = this.f_96543_ / 2
                - (tabWidth * Page.values().length + tabGap * (Page.values().length - 1)) / 2;
        for (Page candidate : Page.values()) {
            Button tab = Button.m_253074_(Component.m_237115_(candidate.translationKey()),
                            button -> openPage(candidate))
                    .m_252987_(tabsLeft + candidate.ordinal() * (tabWidth + tabGap), 27, tabWidth, 20)
                    .m_253136_();
            // The tab of the page already shown gets false and every other tab true; openPage also
            // ignores a request for the current page.
            tab.f_93623_ = candidate != page;
            this.m_142416_(tab);
        }
        // Same left edge that m_88315_ uses for labels; boxes sit 210 to the right and are 90
        // wide, so a row spans 300 centered when there is room.
        int left = Math.max(10, this.f_96543_ / 2 - 150);
        int row = 0;
        for (Setting setting : SETTINGS) {
            // Rows count only this page's settings, in SETTINGS order; m_88315_ repeats the same
            // filter and spacing, putting labels at 76 + row * 23 beside boxes at 70 + row * 23,
            // so both loops must change together.
            if (setting.page() != page) continue;
            int y = 70 + row++ * 23;
            EditBox input = new EditBox(this.f_96547_, left + 210, y, 90, 20,
                    Component.m_237115_(setting.labelKey()));
            input.m_94199_(16);
            // Shows the draft rather than the stored value, so text typed on another tab or set by
            // reset reappears here.
            input.m_94144_(drafts.get(setting.id()));
            // Blocks keystrokes that could never form a number, such as letters or exponents;
            // range checks are left to Setting.parse.
            input.m_94153_(GrimConfigScreen::isPotentialNumber);
            input.m_257544_(Tooltip.m_257550_(Component.m_237115_(setting.tooltipKey())));
            // Each edit is copied into drafts at once, so switching tabs never loses it, and the
            // colors and save button flag are refreshed.
            input.m_94151_(value -> {
                drafts.put(setting.id(), value);
                updateValidity();
            });
            inputs.put(setting, input);
            this.m_142416_(input);
        }

        int buttonWidth = 88;
        int gap = 5;
        // Three 88-wide buttons plus two 5-wide gaps take 274, so buttonsLeft is half of f_96543_
        // minus 137.
        int buttonsLeft = this.f_96543_ / 2 - (buttonWidth * 3 + gap * 2) / 2;
        saveButton = this.m_142416_(Button.m_253074_(
                        Component.m_237115_("config.grimshadow.save"), button -> saveAndClose())
                .m_252987_(buttonsLeft, this.f_96544_ - 26, buttonWidth, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("config.grimshadow.reset"), button -> resetDefaults())
                .m_252987_(buttonsLeft + buttonWidth + gap, this.f_96544_ - 26, buttonWidth, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.cancel"), button -> this.m_7379_())
                .m_252987_(buttonsLeft + (buttonWidth + gap) * 2, this.f_96544_ - 26, buttonWidth, 20)
                .m_253136_());
        updateValidity();
    }

    /**
     * Replaces this screen with a new one for nextPage that shares parent and drafts; does nothing
     * for the current page or when f_96541_ is null.
     */
    private void openPage(Page nextPage) {
        if (nextPage != page && this.f_96541_ != null) {
            this.f_96541_.m_91152_(new GrimConfigScreen(parent, nextPage, drafts));
        }
    }

    /**
     * Overwrites the drafts of every page with formatted defaults, not only the visible one, then
     * rebuilds the current page so the boxes show them. Nothing reaches GrimConfig until Save, so
     * leaving through m_7379_ after a reset keeps the stored values.
     */
    private void resetDefaults() {
        for (Setting setting : SETTINGS) {
            drafts.put(setting.id(), setting.format(setting.defaultValue().getAsDouble()));
        }
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(new GrimConfigScreen(parent, page, drafts));
        }
    }

    /**
     * Writes nothing unless every draft on every page parses; otherwise applies only the changed
     * drafts in SETTINGS order, saves the spec and returns to parent.
     */
    private void saveAndClose() {
        if (!allValuesValid()) {
            // Sets the red status text drawn by m_88315_ and refreshes the box colors.
            statusMessage = Component.m_237115_("config.grimshadow.invalid");
            updateValidity();
            return;
        }
        try {
            for (Setting setting : SETTINGS) {
                // An untouched draft is skipped, so its rounded text does not replace the value.
                if (drafts.get(setting.id()).equals(setting.format(setting.current().getAsDouble()))) continue;
                // A stored 0.33333 shows as 33.333; left untouched it is skipped and 0.33333
                // stays, while editing it to 33.3 stores 0.333. orElseThrow cannot fire here since
                // allValuesValid passed above. Any exception from a setter or from SPEC.save goes
                // to the catch, and settings applied before it keep their new values.
                double value = setting.parse(drafts.get(setting.id())).orElseThrow();
                setting.apply().accept(value);
            }
            GrimConfig.SPEC.save();
            this.m_7379_();
        } catch (RuntimeException exception) {
            GrimShadow.LOGGER.error("Could not save Grim Shadow configuration", exception);
            statusMessage = Component.m_237115_("config.grimshadow.save_failed");
        }
    }

    /**
     * Colors each visible box by whether its own text parses, then sets the save button flag from
     * allValuesValid, which also counts the drafts on other pages. A bad value on a hidden tab can
     * therefore clear the flag while no box here is red.
     */
    private void updateValidity() {
        for (Map.Entry<Setting, EditBox> entry : inputs.entrySet()) {
            boolean valid = entry.getKey().parse(entry.getValue().m_94155_()).isPresent();
            entry.getValue().m_94202_(valid ? VALID_TEXT_COLOR : INVALID_TEXT_COLOR);
        }
        // saveButton is still null for any call made before m_7856_ assigns it.
        if (saveButton != null) {
            saveButton.f_93623_ = allValuesValid();
        }
    }

    /**
     * Reads the drafts rather than the boxes, so pages not on screen count too.
     */
    private boolean allValuesValid() {
        return SETTINGS.stream()
                .allMatch(setting -> setting.parse(drafts.get(setting.id())).isPresent());
    }

    /**
     * Draws the title, the note line and one label per row of this page; the super call comes
     * after all this text.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 9, 0xE8D7FF);
        // Once a failed save sets the status message, it takes the note's place and switches from
        // the muted color to red.
        Component note = statusMessage != null
                ? statusMessage
                : Component.m_237115_("config.grimshadow.server_note");
        graphics.m_280653_(this.f_96547_, note, this.f_96543_ / 2, 54,
                statusMessage == null ? 0xA998B8 : 0xFF5555);

        int left = Math.max(10, this.f_96543_ / 2 - 150);
        int row = 0;
        for (Setting setting : SETTINGS) {
            if (setting.page() != page) continue;
            graphics.m_280614_(this.f_96547_, Component.m_237115_(setting.labelKey()),
                    left, 76 + row++ * 23, 0xD8CEE0, false);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns to parent without touching GrimConfig, so unsaved drafts are dropped; the cancel
     * button and a successful save both end here.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }

    // Accepts partial input so the user can type a number step by step
    private static boolean isPotentialNumber(String value) {
        // Allows an optional minus, digits, and at most one dot or comma with optional digits
        // after it. So "-" and "." are allowed while typing, and Setting.parse then rejects them,
        // so they show red. "3," becomes "3." and parses as 3.
        return value.isEmpty() || value.matches("-?\\d*(?:[.,]\\d*)?");
    }

    /**
     * Whole-number settings: parse rejects fractions and format rounds to a long, while the setter
     * passed in does its own rounding to int.
     */
    private static Setting integerSetting(String id, Page page, DoubleSupplier current,
            DoubleSupplier defaultValue, DoubleConsumer apply, double minimum, double maximum) {
        return new Setting(id, page, current, defaultValue, apply, minimum, maximum, true);
    }

    /**
     * Decimal settings show at most three decimal places.
     */
    private static Setting decimalSetting(String id, Page page, DoubleSupplier current,
            DoubleSupplier defaultValue, DoubleConsumer apply, double minimum, double maximum) {
        return new Setting(id, page, current, defaultValue, apply, minimum, maximum, false);
    }

    /**
     * Shows a fraction as percent, so a stored 0.25 appears as 25 with a range of 0 to 100. The
     * apply passed in must divide by 100 itself, as each caller in SETTINGS does.
     */
    private static Setting percentSetting(String id, Page page, DoubleSupplier current,
            DoubleSupplier defaultValue, DoubleConsumer apply) {
        return decimalSetting(id, page, () -> current.getAsDouble() * 100.0,
                () -> defaultValue.getAsDouble() * 100.0, apply, 0.0, 100.0);
    }

    /**
     * Shows ticks as seconds at 20 ticks each, rounded to whole seconds within 1 to 3600; the
     * apply passed in multiplies by 20 itself, so typing 120 stores 2400 ticks.
     */
    private static Setting secondsSetting(String id, Page page, DoubleSupplier currentTicks,
            DoubleSupplier defaultTicks, DoubleConsumer applySeconds) {
        return integerSetting(id, page, () -> currentTicks.getAsDouble() / 20.0,
                () -> defaultTicks.getAsDouble() / 20.0, applySeconds, 1, 3_600);
    }

    /**
     * Tabs follow declaration order, because each tab's position in m_7856_ comes from its
     * ordinal; reordering the constants moves the tabs.
     */
    private enum Page {
        CREATURES("config.grimshadow.page.creatures"),
        NEW_CREATURES("config.grimshadow.page.new_creatures"),
        COMBAT("config.grimshadow.page.combat"),
        EXTENDED_COMBAT("config.grimshadow.page.extended_combat"),
        WORLD("config.grimshadow.page.world"),
        MERCHANT("config.grimshadow.page.merchant");

        private final String translationKey;

        Page(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return translationKey;
        }
    }

    /**
     * minimum, maximum and wholeNumber describe the shown value after any percent or seconds
     * conversion, not the stored one.
     */
    private record Setting(String id, Page page, DoubleSupplier current, DoubleSupplier defaultValue,
                           DoubleConsumer apply, double minimum, double maximum, boolean wholeNumber) {
        String labelKey() {
            return "config.grimshadow.setting." + id;
        }

        String tooltipKey() {
            return labelKey() + ".tooltip";
        }

        /**
         * Returns empty for null, blank, unparsable, non-finite or out-of-range text, and for a
         * fraction when wholeNumber is set. A comma is read as the decimal point, so "12,5" gives
         * 12.5.
         */
        OptionalDouble parse(String raw) {
            if (raw == null || raw.isBlank()) return OptionalDouble.empty();
            try {
                double value = Double.parseDouble(raw.replace(',', '.'));
                // Bounds are inclusive. Whole numbers get a 0.000001 tolerance, so 4.0000001
                // passes and 4.5 fails.
                if (!Double.isFinite(value) || value < minimum || value > maximum
                        || wholeNumber && Math.abs(value - Math.rint(value)) > 0.000001) {
                    return OptionalDouble.empty();
                }
                return OptionalDouble.of(value);
            } catch (NumberFormatException ignored) {
                return OptionalDouble.empty();
            }
        }

        /**
         * Whole numbers are rounded by Math.round, so 120.5 becomes 121. Other values keep at most
         * three decimals, rounded half up, and then lose trailing zeros, so 33.33333 gives 33.333
         * and 25.0 gives 25. toPlainString avoids exponent forms such as 1E+2 for 100, which
         * isPotentialNumber would not let the user type.
         */
        String format(double value) {
            if (wholeNumber) return Long.toString(Math.round(value));
            return BigDecimal.valueOf(value)
                    .setScale(3, RoundingMode.HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString();
        }
    }
}
