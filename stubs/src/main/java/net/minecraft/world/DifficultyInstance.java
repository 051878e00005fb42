// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to spawn finalisation; the mod reads nothing from it.
package net.minecraft.world;

public class DifficultyInstance {
}
