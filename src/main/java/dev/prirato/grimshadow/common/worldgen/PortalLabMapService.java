/*
 * Turns a marked empty map into a filled map centred on the nearest portal-lab structure, with a
 * 16x16 icon read from a JSON resource drawn on it. createUncharted builds the marked empty map
 * the merchant sells. tickHeldMap runs for each player, re-stamps the icon on charted maps in
 * either hand, and converts an uncharted map through activate. activate throttles searches through
 * the player's persistent data, locates the structure and swaps the held stack for the result of
 * createChart. preserveChart redraws the icon from the target stored on the stack.
 */
package dev.prirato.grimshadow.common.worldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.prirato.grimshadow.GrimShadow;
import dev.prirato.grimshadow.common.progression.ModAdvancements;

import java.io.IOException;
import java.io.Reader;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class PortalLabMapService {
    public static final String MAP_TAG = "GrimShadowPortalLabMap";
    /**
     * Structures the map can point to are those in this tag of the structure registry.
     */
    public static final TagKey<Structure> LABS = TagKey.m_203882_(
            Registries.f_256944_, new ResourceLocation("grimshadow", "portal_labs"));
    private static final ResourceLocation ICON = new ResourceLocation(
            "grimshadow", "maps/portal_lab_icon.json");
    /**
     * This key in the player's persistent data holds the earliest game time at which the next
     * search may run.
     */
    private static final String SEARCH_AFTER = "GrimShadowMapSearchAfter";

    private PortalLabMapService() {}

    public static ItemStack createUncharted() {
        var stack = new ItemStack(Items.f_42676_);
        // isLabMap checks for version 1 in this custom tag, on both empty and filled maps.
        stack.m_41698_(MAP_TAG).m_128405_("Version", 1);
        stack.m_41714_(Component.m_237115_("item.grimshadow.portal_lab_map"));
        return stack;
    }

    public static boolean isLabMap(ItemStack stack) {
        var tag = stack.m_41737_(MAP_TAG);
        // A stack without the custom tag gives null and fails, and so does any version other than
        // 1.
        return (stack.m_150930_(Items.f_42676_) || stack.m_150930_(Items.f_42573_))
                && tag != null && tag.m_128451_("Version") == 1;
    }

    public static void tickHeldMap(ServerPlayer player) {
        // Runs only when the player's tick counter is a multiple of 20, and never for spectators.
        if (player.f_19797_ % 20 != 0 || player.m_5833_()) return;
        for (var hand : InteractionHand.values()) {
            var held = player.m_21120_(hand);
            // Charted maps are refreshed in every hand visited, but the loop stops at the first
            // uncharted lab map whatever activate returns, so at most one converts per call.
            if (isLabMap(held) && held.m_150930_(Items.f_42573_)) {
                preserveChart(player.m_284548_(), held);
            }
            if (isLabMap(held) && held.m_150930_(Items.f_42676_)) {
                activate(player, hand);
                break;
            }
        }
    }

    public static boolean activate(ServerPlayer player, InteractionHand hand) {
        var source = player.m_21120_(hand);
        if (!source.m_150930_(Items.f_42676_) || !isLabMap(source) || player.m_5833_()) return false;
        var overworld = player.f_8924_.m_129783_();
        // Outside the overworld the hint is sent only when the tick counter is a multiple of 100;
        // since tickHeldMap calls only on multiples of 20, that is every fifth call.
        if (player.m_9236_().m_46472_() != Level.f_46428_) {
            if (player.f_19797_ % 100 == 0) {
                player.m_5661_(Component.m_237115_(
                        "message.grimshadow.lab_map.overworld"), true);
            }
            return false;
        }
        // Structure searches are throttled per player until one succeeds
        long now = overworld.m_46467_();
        // A missing key reads as 0, so the first search is allowed; each search pushes the next
        // one 1200 ticks later, and only success removes the key.
        if (now < player.getPersistentData().m_128454_(SEARCH_AFTER)) return false;
        player.getPersistentData().m_128356_(SEARCH_AFTER, now + 1200L);

        // The search covers a radius of 100 around the player, and a result outside the world
        // border is treated as not found.
        BlockPos target = overworld.m_215011_(LABS, player.m_20183_(), 100, false);
        if (target == null || !overworld.m_6857_().m_61937_(target)) {
            player.m_5661_(Component.m_237115_("message.grimshadow.lab_map.not_found"), true);
            return false;
        }

        var filled = createChart(overworld, target);
        // If the icon cannot load, createChart returns an empty stack and the source map is left
        // untouched, but the throttle stays set.
        if (filled.m_41619_()) return false;
        if (source.m_41788_()) filled.m_41714_(source.m_41786_());
        // Shrinking first and then copying the rest means a stack of 3 empty maps leaves 2. The
        // chart takes the hand, and the 2 go into the inventory or are dropped if it is full.
        source.m_41774_(1);
        var overflow = source.m_41777_();
        player.m_21008_(hand, filled);
        if (!overflow.m_41619_() && !player.m_150109_().m_36054_(overflow)) player.m_36176_(overflow, false);
        player.getPersistentData().m_128473_(SEARCH_AFTER);
        // The inventory is marked changed and the open container is synced, so the client sees the
        // swap.
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();

        player.m_5496_(SoundEvents.f_12493_, 0.6F, 0.8F);
        ModAdvancements.award(player, ModAdvancements.ROOT);
        return true;
    }

    public static ItemStack createChart(ServerLevel level, BlockPos target) {
        int[] icon;
        try {
            icon = readIcon(level);
        } catch (IOException | RuntimeException exception) {
            GrimShadow.LOGGER.error("Cannot load laboratory map icon", exception);
            return ItemStack.f_41583_;
        }

        // A filled map at scale 2 is created around the target with both tracking flags true, and
        // its id and saved data are read back.
        var stack = MapItem.m_42886_(level, target.m_123341_(), target.m_123343_(), (byte) 2, true, true);
        int mapId = MapItem.m_151131_(stack);
        var data = MapItem.m_42853_(stack, level);
        // Re-center the map exactly on the target instead of the default grid cell
        var fields = data.m_7176_(new CompoundTag());
        fields.m_128405_("xCenter", target.m_123341_());
        fields.m_128405_("zCenter", target.m_123343_());
        data = MapItemSavedData.m_164807_(fields);
        level.m_142325_(MapItem.m_42848_(mapId), data);
        MapItem.m_42850_(level, stack);
        stampIcon(data, target, icon);
        level.m_142325_(MapItem.m_42848_(mapId), data.m_164775_());

        // Target and Dimension are written for later use, and preserveChart reads Target back to
        // redraw the icon.
        var custom = stack.m_41698_(MAP_TAG);
        custom.m_128405_("Version", 1);
        custom.m_128365_("Target", NbtUtils.m_129224_(target));
        custom.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
        // display.MapColor sets the tint of the item's markings.
        stack.m_41698_("display").m_128405_("MapColor", 0x765196);
        stack.m_41714_(Component.m_237115_("item.grimshadow.portal_lab_map"));
        return stack;
    }

    public static void preserveChart(ServerLevel level, ItemStack stack) {
        if (!isLabMap(stack) || !stack.m_150930_(Items.f_42573_)) return;
        var custom = stack.m_41737_(MAP_TAG);
        // Charts without a stored Target compound are left alone.
        if (!custom.m_128425_("Target", Tag.TAG_COMPOUND)) return;
        var data = MapItem.m_42853_(stack, level);
        // Stops when the stack has no map data or when the data's f_77892_ flag is set.
        if (data == null || data.f_77892_) return;
        var target = NbtUtils.m_129239_(custom.m_128469_("Target"));
        // The icon is read from resources on every call, and any failure is logged and leaves the
        // map unchanged.
        try {
            stampIcon(data, target, readIcon(level));
            level.m_142325_(MapItem.m_42848_(MapItem.m_151131_(stack)), data.m_164775_());
        } catch (IOException | RuntimeException exception) {
            GrimShadow.LOGGER.error("Cannot restore laboratory map icon", exception);
        }
    }

    /**
     * Expects a JSON object with width and height both 16 and an argb array of exactly 256 numbers
     * in row-major order. Other shapes raise IOException, and malformed JSON or entries that are
     * not numbers raise runtime exceptions, which the callers also catch.
     */
    private static int[] readIcon(ServerLevel level) throws IOException {
        try (Reader reader = level.m_7654_().m_177941_()
                .m_215593_(ICON).m_215508_()) {
            JsonObject json = GsonHelper.m_13859_(reader);
            JsonArray pixels = GsonHelper.m_13933_(json, "argb");
            if (GsonHelper.m_13927_(json, "width") != 16
                    || GsonHelper.m_13927_(json, "height") != 16
                    || pixels.size() != 256) {
                throw new IOException("Lab map icon must be 16x16");
            }
            var result = new int[256];
            for (int index = 0; index < result.length; index++) {
                result[index] = pixels.get(index).getAsNumber().intValue();
            }
            return result;
        }
    }

    private static void stampIcon(MapItemSavedData data, BlockPos target, int[] icon) {
        // The block-to-pixel factor is 2 raised to the map scale, and pixel = (target - centre) /
        // factor + 64 with integer division. At scale 2 the factor is 4, so a target 40 blocks
        // east of the centre lands on pixel 40 / 4 + 64 = 74.
        int scale = 1 << data.f_77890_;
        int mapX = (target.m_123341_() - data.f_256718_) / scale + 64;
        int mapZ = (target.m_123343_() - data.f_256789_) / scale + 64;
        for (int row = 0; row < 16; row++) {
            for (int column = 0; column < 16; column++) {
                int argb = icon[column + row * 16];
                // The icon is placed around the target pixel, so column 0 lands 8 pixels left of
                // it and column 15 lands 7 pixels right.
                int x = mapX + column - 8;
                int z = mapZ + row - 8;
                // Only mostly opaque pixels that fall on the map are drawn
                if (argb >>> 24 >= 128 && x >= 0 && x < 128 && z >= 0 && z < 128) {
                    data.m_164803_(x, z, nearestMapColor(argb));
                }
            }
        }
        // The data is marked dirty so the drawn pixels are saved.
        data.m_77762_();
    }

    // Closest packed map color by weighted RGB distance; palette colors are stored as ABGR
    private static byte nearestMapColor(int argb) {
        // Only palette indices 4 through 247 are considered, with green weighted 4, red 3 and blue
        // 2, and ties go to the lowest index because only a strictly smaller distance replaces the
        // best.
        int best = 4;
        long bestDistance = Long.MAX_VALUE;
        for (int paletteIndex = 4; paletteIndex < 248; paletteIndex++) {
            int color = MapColor.m_284315_(paletteIndex);
            int red = (color & 0xFF) - ((argb >> 16) & 0xFF);
            int green = ((color >> 8) & 0xFF) - ((argb >> 8) & 0xFF);
            int blue = ((color >> 16) & 0xFF) - (argb & 0xFF);
            long distance = 3L * red * red + 4L * green * green + 2L * blue * blue;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = paletteIndex;
            }
        }
        return (byte) best;
    }
}
