// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered in the built-in sound registry.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these sounds are declared and registered in this stub; the game's SoundEvents has many
 * more, and their ids resolve to nothing here.
 */
public class SoundEvents {
    public static final SoundEvent f_11769_ = register("item.bottle.empty");
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew");
    public static final SoundEvent f_11797_ = register("block.dispenser.fail");
    public static final SoundEvent f_11837_ = register("entity.ender_dragon.growl");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11970_ = register("item.honey_bottle.drink");
    public static final SoundEvent f_11991_ = register("item.crop.plant");
    public static final SoundEvent f_12013_ = register("entity.item_frame.add_item");
    public static final SoundEvent f_12016_ = register("entity.item_frame.remove_item");
    public static final SoundEvent f_12018_ = register("entity.item.pickup");
    public static final SoundEvent f_12033_ = register("entity.llama.spit");
    public static final SoundEvent f_12057_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12087_ = register("block.note_block.bass");
    public static final SoundEvent f_12230_ = register("entity.phantom.flap");
    public static final SoundEvent f_12291_ = register("entity.puffer_fish.blow_up");
    public static final SoundEvent f_12316_ = register("entity.player.attack.strong");
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    public static final SoundEvent f_12432_ = register("entity.slime.jump");
    public static final SoundEvent f_12457_ = register("block.sweet_berry_bush.pick_berries");
    public static final SoundEvent f_12493_ = register("ui.cartography_table.take_result");
    public static final SoundEvent f_12504_ = register("entity.villager.ambient");
    public static final SoundEvent f_12538_ = register("entity.villager.trade");
    public static final SoundEvent f_12582_ = register("entity.wandering_trader.ambient");
    public static final SoundEvent f_12583_ = register("entity.wandering_trader.death");
    public static final SoundEvent f_12587_ = register("entity.wandering_trader.hurt");
    public static final SoundEvent f_12598_ = register("entity.wither.ambient");
    public static final SoundEvent f_12642_ = register("entity.zombie.infect");
    public static final SoundEvent f_144058_ = register("block.azalea_leaves.step");
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_144245_ = register("block.amethyst_block.hit");
    public static final SoundEvent f_215734_ = register("entity.allay.ambient_without_item");
    public static final SoundEvent f_215740_ = register("entity.allay.item_thrown");
    public static final SoundEvent f_215750_ = register("block.sculk.charge");
    public static final SoundEvent f_215762_ = register("block.sculk_shrieker.shriek");
    public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom");

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation(id);
        SoundEvent sound = SoundEvent.m_262824_(location);
        BuiltInRegistries.SOUND_EVENT.register(location, sound);
        return sound;
    }
}
