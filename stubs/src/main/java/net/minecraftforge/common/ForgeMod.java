// Stand-in for Forge's ForgeMod: Forge's own registered attributes.
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    private static final ResourceLocation ENTITY_REACH_ID = new ResourceLocation("forge", "entity_reach");

    static {
        // Registered as soon as this class loads; Forge registers it during its registry events
        // instead.
        Registry.m_122965_(BuiltInRegistries.ATTRIBUTE, ENTITY_REACH_ID,
                new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D).m_22084_(true));
    }

    public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.create(ENTITY_REACH_ID, ForgeRegistries.ATTRIBUTES);

    private ForgeMod() {
    }
}
