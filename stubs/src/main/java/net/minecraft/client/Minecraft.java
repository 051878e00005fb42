// Stand-in for Minecraft's client singleton: local player, client level, open screen, options, font, window, renderers, particles, sounds.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    /** level */
    @Nullable public ClientLevel f_91073_;
    /** player */
    @Nullable public LocalPlayer f_91074_;
    /** screen */
    @Nullable public Screen f_91080_;
    /** hitResult */
    @Nullable public HitResult f_91077_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final Window window;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft(int width, int height) {
        this.window = new Window(width, height);
        // Each new Minecraft replaces the instance getInstance returns; the game makes exactly
        // one.
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** setLevel: the particle engine follows the level */
    public void setLevel(@Nullable ClientLevel level) {
        this.f_91073_ = level;
        f_91061_.m_107342_(level);
    }

    /** setScreen: closes the old screen (Forge ScreenEvent.Closing) and initialises the new one at the GUI size */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        // Unlike the game, no Forge ScreenEvent.Opening is posted for the new screen, and a null
        // screen never becomes the title or death screen.
        if (old != null && old != screen) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Draws the open screen (after Forge's ScreenEvent.Render.Pre, which can cancel it). */
    public void renderScreen(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Screen screen = f_91080_;
        if (screen == null) return;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, mouseX, mouseY, partialTick))) return;
        // Forge also posts ScreenEvent.Render.Post after drawing; the stub does not.
        screen.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** tick: ticks the open screen, the client level (time, entities) and the particles */
    public void m_91398_() {
        // Only these parts are ticked; the game's client tick also handles key bindings, the game
        // renderer and sounds.
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) {
            f_91073_.advanceTime();
            f_91073_.tickEntities();
        }
        f_91061_.m_107388_();
    }

    /** getWindow */
    public Window m_91268_() { return window; }
    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }
    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }
    /** getModelManager */
    public ModelManager m_91304_() { return modelManager; }
    /** getEntityModels */
    public EntityModelSet m_167973_() { return entityModels; }
    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }
    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
}
