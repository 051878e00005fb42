// Stand-in for Minecraft's SpawnEggItem: an item that spawns its entity type where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;
import org.jetbrains.annotations.Nullable;

public class SpawnEggItem extends Item {
    private final int backgroundColor;
    private final int highlightColor;
    @Nullable private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getType: the tag's EntityTag id when it names a registered type, else the egg's own type (may be null) */
    @Nullable
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        if (tag != null && tag.m_128425_("EntityTag", 10)) {
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128469_("EntityTag").m_128461_("id"));
            EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.m_7745_(id);
            if (type != null) return type;
        }
        return getDefaultType();
    }

    /** Forge: the entity type this egg spawns by default. */
    protected EntityType<?> getDefaultType() {
        return defaultType;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        ItemStack stack = context.m_43722_();
        EntityType<?> type = m_43228_(stack.m_41783_());
        if (type != null && type.m_262496_(level, pos, MobSpawnType.SPAWN_EGG) != null) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
