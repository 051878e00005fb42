// Stand-in for Minecraft's NarrationElementOutput: sink a widget writes its narration text into.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /** add */
    void m_169146_(NarratedElementType type, Component contents);
}
