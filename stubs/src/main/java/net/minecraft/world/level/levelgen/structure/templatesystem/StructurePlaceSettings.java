// Stand-in for Minecraft's StructurePlaceSettings: mirror, rotation and pivot used when placing a template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    /**
     * The pivot here always stays at the origin, since this stub has no setter; Minecraft's class
     * has setRotationPivot.
     */
    private BlockPos rotationPivot = BlockPos.f_121853_;

    /** setMirror */
    public StructurePlaceSettings m_74377_(Mirror mirror) {
        this.mirror = mirror;
        return this;
    }

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    /** getMirror */
    public Mirror m_74401_() { return mirror; }

    /** getRotation */
    public Rotation m_74404_() { return rotation; }

    /** getRotationPivot */
    public BlockPos m_74407_() { return rotationPivot; }
}
