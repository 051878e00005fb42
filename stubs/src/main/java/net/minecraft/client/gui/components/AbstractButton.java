// Stand-in for Minecraft's AbstractButton: a widget that runs onPress when clicked; draws a filled box and its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A flat coloured box stands in for the game's textured button.
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                !f_93623_ ? 0xFF404040 : m_198029_() ? 0xFF8080A0 : 0xFF606060);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft != null) {
            graphics.m_280653_(minecraft.f_91062_, m_6035_(), m_252754_() + f_93618_ / 2,
                    m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
        }
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
