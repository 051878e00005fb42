/*
 * Wraps a single GrimPlayerData per provider so Forge can find it by capability and store it as a
 * CompoundTag. The two NBT methods pass straight through to that data.
 */
package dev.prirato.grimshadow.common.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attached to every player by CapabilityEvents. Holds one GrimPlayerData, answers only
 * GrimCapabilities.PLAYER_DATA, and saves and loads it with the player.
 */
public final class GrimPlayerDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final GrimPlayerData data = new GrimPlayerData();
    /**
     * Built once, so each lookup hands out the same data instance rather than a fresh one.
     */
    private final LazyOptional<GrimPlayerData> optional = LazyOptional.of(() -> this.data);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // The side argument is ignored; any other capability gets an empty optional.
        return GrimCapabilities.PLAYER_DATA.orEmpty(capability, this.optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return this.data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.data.deserializeNBT(tag);
    }
}
