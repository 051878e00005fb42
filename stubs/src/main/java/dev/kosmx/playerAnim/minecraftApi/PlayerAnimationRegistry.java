// Stand-in for PlayerAnimator's PlayerAnimationRegistry: animations read from
// assets/<namespace>/player_animation/<path>.json on the classpath, once each.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, Optional<KeyframeAnimation>> ANIMATIONS = new HashMap<>();

    private PlayerAnimationRegistry() {
    }

    public static Optional<KeyframeAnimation> getAnimationOptional(ResourceLocation id) {
        return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::load);
    }

    /**
     * Reads the classpath once per id, caching misses and bad files as empty, and keeps only name
     * and endTick; PlayerAnimator loads full keyframes from resource packs on reload.
     */
    private static Optional<KeyframeAnimation> load(ResourceLocation id) {
        String path = "/assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getResourceAsStream(path)) {
            if (in == null) {
                return Optional.empty();
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject emote = json.has("emote") ? json.getAsJsonObject("emote") : new JsonObject();
                int end = emote.has("endTick") ? emote.get("endTick").getAsInt() : 0;
                String name = json.has("name") ? json.get("name").getAsString() : id.m_135815_();
                return Optional.of(new KeyframeAnimation(name, end));
            }
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
