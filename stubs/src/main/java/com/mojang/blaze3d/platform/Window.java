// Stand-in for blaze3d's Window: framebuffer size and GUI scale, with the scaled GUI size derived from them.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;
    private double guiScale = 1.0;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return (int) Math.ceil(width / guiScale);
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return (int) Math.ceil(height / guiScale);
    }
}
