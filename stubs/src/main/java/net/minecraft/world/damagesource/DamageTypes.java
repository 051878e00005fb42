// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types and their bootstrap values.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DamageTypes {
    private DamageTypes() {}

    private static final Map<ResourceKey<DamageType>, DamageType> VANILLA = new LinkedHashMap<>();

    public static final ResourceKey<DamageType> GENERIC = key("generic", "generic", 0.0F);
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob", 0.1F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player", 0.1F);
    public static final ResourceKey<DamageType> MAGIC = key("magic", "magic", 0.0F);
    public static final ResourceKey<DamageType> WITHER = key("wither", "wither", 0.0F);
    public static final ResourceKey<DamageType> FALL = key("fall", "fall", 0.0F);

    private static ResourceKey<DamageType> key(String id, String msgId, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", id));
        VANILLA.put(key, new DamageType(msgId, exhaustion));
        return key;
    }

    /** The vanilla value behind a key (null for non-vanilla keys). */
    public static DamageType vanilla(ResourceKey<DamageType> key) {
        return VANILLA.get(key);
    }

    /** bootstrap: registers the vanilla damage types into a damage type registry. */
    public static void bootstrap(MappedRegistry<DamageType> registry) {
        VANILLA.forEach(registry::register);
    }
}
