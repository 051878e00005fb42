// Stand-in for Minecraft's ParticleEngine: providers by particle type (sprite sets read from assets particles/*.json, missing sprite when absent), live particles ticked and drawn.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's engine, no vanilla providers are preset, and a type without a provider still
 * gets a NoRenderParticle rather than no particle. Sprites are read once, at registration. With no
 * id, file or textures, the missing sprite is used. The age-based pick is clamped to the last
 * sprite: age 20 of 10 with 3 sprites gives min(2, 20*2/10) = 2. New particles join the list at
 * once, with no queue or cap. The render method puts each visible particle in the translucent
 * buffer instead of grouping by render type.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final TextureAtlas atlas = new TextureAtlas(TextureAtlas.f_118260_);
    private final List<Particle> particles = new ArrayList<>();
    @Nullable private ClientLevel level;

    /** setLevel */
    public void m_107342_(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Registers a provider built from the type's sprite set (assets/<ns>/particles/<path>.json "textures"). */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type);
        providers.put(type, registration.create(new MutableSpriteSet(id == null ? List.of() : loadSprites(id),
                atlas.m_118316_(new ResourceLocation("missingno")))));
    }

    private List<TextureAtlasSprite> loadSprites(ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        String path = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return sprites;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("textures")) {
                for (JsonElement texture : json.getAsJsonArray("textures")) {
                    ResourceLocation name = new ResourceLocation(texture.getAsString());
                    sprites.add(atlas.m_118316_(new ResourceLocation(name.m_135827_(), "particle/" + name.m_135815_())));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad particle definition " + path, e);
        }
        return sprites;
    }

    /** createParticle: through the type's provider; a type without one gets a plain moving particle */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        if (level == null) return null;
        ParticleProvider provider = providers.get(options.m_6012_());
        Particle particle = provider != null ? provider.m_6966_(options, level, x, y, z, xd, yd, zd)
                : new NoRenderParticle(level, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    /** add */
    public void m_107344_(Particle particle) {
        particles.add(particle);
    }

    public List<Particle> particles() {
        return particles;
    }

    /** tick: ticks every particle and drops the dead ones */
    public void m_107388_() {
        for (Particle particle : List.copyOf(particles)) particle.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    /** Draws every visible particle into the translucent buffer. */
    public void render(MultiBufferSource buffers, Camera camera, float partialTick) {
        for (Particle particle : particles) {
            if (particle.m_7556_() != ParticleRenderType.f_107434_) {
                particle.m_5744_(buffers.m_6299_(RenderType.m_110466_()), camera, partialTick);
            }
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create */
        ParticleProvider<T> create(SpriteSet sprites);
    }

    static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;
        private final TextureAtlasSprite missing;

        MutableSpriteSet(List<TextureAtlasSprite> sprites, TextureAtlasSprite missing) {
            this.sprites = sprites;
            this.missing = missing;
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            if (sprites.isEmpty()) return missing;
            return sprites.get(lifetime <= 0 ? 0 : Math.min(sprites.size() - 1, age * (sprites.size() - 1) / lifetime));
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            if (sprites.isEmpty()) return missing;
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
