// Stand-in for Minecraft's NarratedElementType: kinds of narration entries.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE,
    POSITION,
    HINT,
    USAGE
}
