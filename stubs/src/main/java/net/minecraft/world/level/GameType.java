// Stand-in for Minecraft's GameType: a player's game mode.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    SPECTATOR
}
