/*
 * Defines the mod's advancement ids under the grimshadow namespace and grants them to players.
 * award first grants the root recursively, then looks up the target and grants each of its
 * criteria. awardNearby applies award to every player in a level within a radius of a point, and
 * isDone checks completion without granting anything.
 */
package dev.prirato.grimshadow.common.progression;

import dev.prirato.grimshadow.GrimShadow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;

public final class ModAdvancements {
    public static final ResourceLocation ROOT = id("guidance/root");
    public static final ResourceLocation PROPER_CURVE = id("guidance/proper_curve");
    public static final ResourceLocation REAPERS_TOOL = id("guidance/reapers_tool");
    public static final ResourceLocation FIVE_SHADOWS = id("guidance/five_shadows");
    public static final ResourceLocation DEFEAT_PLAYER = id("guidance/defeat_player");
    public static final ResourceLocation FIRST_REAPING = id("guidance/first_reaping");
    public static final ResourceLocation BORROWED_INSTINCT = id("guidance/borrowed_instinct");
    public static final ResourceLocation EIGHT_SILHOUETTES = id("guidance/eight_silhouettes");
    public static final ResourceLocation EIGHT_LEGS_OF_TRUST = id("guidance/eight_legs_of_trust");
    public static final ResourceLocation NO_RULES_JUST_FISH = id("guidance/no_rules_just_fish");
    public static final ResourceLocation HOLD_STILL = id("guidance/hold_still");
    public static final ResourceLocation MAD_SCIENTIST = id("guidance/mad_scientist");
    public static final ResourceLocation PERSONAL_SPACE = id("guidance/personal_space");
    public static final ResourceLocation PORTAL_LAB_FOUND = id("guidance/portal_lab_found");
    public static final ResourceLocation ALL_PORTAL_LABS = id("guidance/all_portal_labs");
    public static final ResourceLocation TWILIGHT_HARVEST = id("guidance/twilight_harvest");
    public static final ResourceLocation VERY_BIG_CATERPILLAR = id("guidance/very_big_caterpillar");
    public static final ResourceLocation IMAGO = id("guidance/imago");
    public static final ResourceLocation MOTH_TO_FLAME = id("guidance/moth_to_flame");
    public static final ResourceLocation PLAY_IT_AGAIN = id("guidance/play_it_again");

    /**
     * Item tag key root_advancement_items in the grimshadow namespace.
     */
    public static final TagKey<Item> ROOT_ADVANCEMENT_ITEMS =
            TagKey.m_203882_(Registries.f_256913_, id("root_advancement_items"));

    private ModAdvancements() {
    }

    /**
     * An id the server does not know counts as not done rather than failing.
     */
    public static boolean isDone(ServerPlayer player, ResourceLocation advancementId) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }

    /**
     * Returns true only when this call finished the advancement. An unknown id logs a warning and
     * returns false, and an advancement that is already complete returns false without any
     * changes.
     */
    public static boolean award(ServerPlayer player, ResourceLocation advancementId) {
        // The root advancement is always granted alongside any other one.
        if (!ROOT.equals(advancementId)) {
            // The root's own result is ignored; recursion stops at the root because ROOT skips
            // this branch.
            award(player, ROOT);
        }

        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement == null) {
            GrimShadow.LOGGER.warn("Could not find advancement {}", advancementId);
            return false;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) {
            return false;
        }

        // The criteria are first copied into a list, so the loop does not walk the progress
        // object's own collection while criteria are granted on it.
        for (String criterion : toList(progress.m_8219_())) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
        // Reads completion again after granting, so the return value reflects the criteria just
        // granted.
        return progress.m_8193_();
    }

    public static void awardNearby(ServerLevel level, Vec3 origin, double radius, ResourceLocation advancementId) {
        // Comparing squared values avoids a square root: a radius of 8 compares each player's
        // squared distance against 64.
        double radiusSquared = radius * radius;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20238_(origin) <= radiusSquared) {
                award(player, advancementId);
            }
        }
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("grimshadow", path);
    }

    /**
     * Copies any Iterable into a new ArrayList, keeping its iteration order.
     */
    private static <T> List<T> toList(Iterable<T> values) {
        List<T> result = new ArrayList<>();
        values.forEach(result::add);
        return result;
    }
}
