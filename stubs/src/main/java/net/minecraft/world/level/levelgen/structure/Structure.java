// Stand-in for Minecraft's Structure: a named kind of generated structure (used as a registry/tag type).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
