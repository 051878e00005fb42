// Stand-in for Minecraft's BossEvent: a boss bar's id, name, progress, colour and overlay.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

import java.util.UUID;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    protected boolean f_18844_;
    protected boolean f_18845_;
    protected boolean f_18846_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    /** setProgress */
    public void m_142711_(float progress) { this.f_146638_ = progress; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
