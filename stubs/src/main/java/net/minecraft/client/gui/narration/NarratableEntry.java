// Stand-in for Minecraft's NarratableEntry: a GUI element that can describe itself for narration.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    /** updateNarration */
    void m_142291_(NarrationElementOutput output);
}
