// Stand-in for Minecraft's CreativeModeTab (with Forge's builder extras): title, icon and the generated item list.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    @Nullable private final ResourceLocation backgroundLocation;
    @Nullable private final ResourceLocation tabsImage;
    private final int labelColor;
    private final int slotColor;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.backgroundLocation = builder.backgroundLocation;
        this.tabsImage = builder.tabsImage;
        this.labelColor = builder.labelColor;
        this.slotColor = builder.slotColor;
    }

    /** Forge: a builder for a tab (Forge's replacement of the row/column builder). */
    public static Builder builder() {
        return new Builder();
    }

    /** buildContents: runs the generator into a fresh item list */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Stacks are appended to a plain list, so a duplicate stack is kept twice; Minecraft's
        // display builder throws on a stack added twice, skips items whose feature flags are off,
        // and Forge also fires its tab-contents event, none of which happens here.
        displayItemsGenerator.m_257865_(parameters, (stack) -> displayItems.add(stack));
    }

    /** getDisplayItems */
    public Collection<ItemStack> m_260957_() { return displayItems; }

    @Nullable public ResourceLocation getBackgroundLocation() { return backgroundLocation; }

    @Nullable public ResourceLocation getTabsImage() { return tabsImage; }

    public int getLabelColor() { return labelColor; }

    public int getSlotColor() { return slotColor; }

    public interface Output {
        /** accept(stack) */
        void m_246342_(ItemStack stack);

    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept(parameters, output) */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    /** The parameters a generator is run with (the host fills only the op-tab flag). */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};
        @Nullable private ResourceLocation backgroundLocation;
        @Nullable private ResourceLocation tabsImage;
        private int labelColor = 0x404040;
        private int slotColor = 0x80FFFFFF;

        /** title */
        public Builder m_257941_(Component title) { this.displayName = title; return this; }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }

        public Builder withBackgroundLocation(ResourceLocation location) { this.backgroundLocation = location; return this; }

        public Builder withTabsImage(ResourceLocation location) { this.tabsImage = location; return this; }

        public Builder withLabelColor(int color) { this.labelColor = color; return this; }

        public Builder withSlotColor(int color) { this.slotColor = color; return this; }

        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
