// Stand-in for Minecraft's Options: the client settings the mod reads (hide GUI) and the key mapping list.
package net.minecraft.client;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** keyMappings */
    public KeyMapping[] f_92059_ = new KeyMapping[0];
}
