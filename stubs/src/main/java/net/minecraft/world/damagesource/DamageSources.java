// Stand-in for Minecraft's DamageSources: builds damage sources from the level's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class DamageSources {
    @Nullable private final Registry<DamageType> damageTypes;
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> fallback = new HashMap<>();

    public DamageSources(RegistryAccess registryAccess) {
        Optional<Registry<DamageType>> registry = registryAccess.m_6632_(Registries.f_268580_);
        this.damageTypes = registry.orElse(null);
    }

    /** The holder for a key: from the registry, else a keyed holder of the vanilla value. */
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        if (damageTypes != null) {
            Optional<Holder.Reference<DamageType>> ref = damageTypes.m_203636_(key);
            if (ref.isPresent()) return ref.get();
        }
        // Where Minecraft's DamageSources needs the registry and throws for an unregistered key,
        // this stub falls back to a cached holder of the vanilla value, which is null for keys
        // outside DamageTypes.
        return fallback.computeIfAbsent(key, k -> new Holder.Reference<>(k, DamageTypes.vanilla(k)));
    }

    /** source(key) */
    public DamageSource m_269079_(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key));
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(holder(DamageTypes.MOB_ATTACK), mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource(holder(DamageTypes.PLAYER_ATTACK), player);
    }

    public DamageSource generic() {
        return m_269079_(DamageTypes.GENERIC);
    }

    public DamageSource magic() {
        return m_269079_(DamageTypes.MAGIC);
    }

    public DamageSource wither() {
        return m_269079_(DamageTypes.WITHER);
    }

    public DamageSource fall() {
        return m_269079_(DamageTypes.FALL);
    }
}
