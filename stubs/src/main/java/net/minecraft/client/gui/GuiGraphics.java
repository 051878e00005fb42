// Stand-in for Minecraft's GuiGraphics: GUI draw calls (fills, text, blits, items, tooltips) are recorded, not rasterised.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {
    }

    public record ItemDraw(ItemStack stack, int x, int y) {
    }

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<ItemDraw> items = new ArrayList<>();
    private final List<String> tooltips = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public List<Fill> fills() { return fills; }
    public List<Text> texts() { return texts; }
    public List<Blit> blits() { return blits; }
    public List<ItemDraw> items() { return items; }
    public List<String> tooltips() { return tooltips; }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Stored as given; the game maps coordinates through the pose stack's current matrix,
        // which the stub never applies.
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    /** fillGradient (recorded as a fill with the top colour) */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        m_280509_(x1, y1, x2, y2, colorFrom);
    }

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(new Text(text, x, y, color, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(Font, Component, x, y, color) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280614_(font, text, x - font.m_92852_(text) / 2, y, color, true);
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // UV and texture size are ignored; only the texture and the screen rectangle are recorded.
        blits.add(new Blit(texture, x, y, width, height));
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height));
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        // Empty stacks are recorded too; the game draws nothing for them.
        items.add(new ItemDraw(stack, x, y));
    }

    /** renderTooltip(Font, ItemStack, x, y) */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Only the hover name is kept; the game shows all the item's tooltip lines.
        tooltips.add(stack.m_41786_().getString());
    }

}
