// Stand-in for Forge's mod loader and the game's start-up: loads the mod, fires registration and
// setup, starts a server (overworld, nether, end), logs a player in and ticks. Tests boot through it.
package net.minecraftforge.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.GameData;

public final class Launcher {
    public static final String MOD_CLASS = "dev.prirato.grimshadow.GrimShadow";
    private static Launcher instance;

    public final IEventBus modBus = new EventBus();
    public final List<Class<?>> subscribers = new ArrayList<>();
    public Object mod;
    public MinecraftServer server;

    private Launcher() {
    }

    /** The loaded mod, booted once per process (registries are global, as in the game). */
    public static synchronized Launcher get() {
        if (instance == null) {
            instance = new Launcher();
            instance.loadMod();
            instance.startServer();
        }
        return instance;
    }

    private void loadMod() {
        Class<?> modClass = load(MOD_CLASS);
        String modId = modClass.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        ModLoadingContext.get().setActiveNamespace(modId);
        try {
            mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + MOD_CLASS, e);
        }
        for (Class<?> type : modClasses(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                subscribers.add(type);
            }
        }
        GameData.postRegisterEvents(modBus);
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        modBus.post(new SpawnPlacementRegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }

    private void startServer() {
        server = new MinecraftServer();
        RegistryAccess access = RegistryAccess.of(damageTypes());
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            server.addLevel(new ServerLevel(server, dimension, access));
        }
    }

    /** The vanilla damage types, then every data/<namespace>/damage_type/*.json on the classpath. */
    private Registry<DamageType> damageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.bootstrap(registry);
        for (Map.Entry<ResourceLocation, Resource> entry : server.m_177941_().m_214159_("damage_type", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            JsonObject json = readJson(entry.getValue());
            String path = entry.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(entry.getKey().m_135827_(), path.substring("damage_type/".length(), path.length() - ".json".length()));
            registry.register(id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        }
        return registry;
    }

    /** Creates a player in the overworld, adds it to the level and the player list, and posts the login. */
    public ServerPlayer login(String name) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        overworld.m_7967_(player);
        server.m_6846_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
        }
    }

    public static void main(String[] args) {
        Launcher launcher = get();
        ServerPlayer player = launcher.login("Dev");
        NetworkRegistry.setLocalPlayer(() -> player);
        launcher.tick(20);
        System.out.println(launcher.summary(player));
    }

    public String summary(ServerPlayer player) {
        StringBuilder out = new StringBuilder("GrimShadow in the stand-in host\n");
        String modId = ModLoadingContext.get().getActiveNamespace();
        out.append("registered (").append(modId).append("):");
        for (ResourceLocation key : BuiltInRegistries.REGISTRY.m_6566_()) {
            long count = BuiltInRegistries.REGISTRY.m_7745_(key).m_6566_().stream().filter(id -> id.m_135827_().equals(modId)).count();
            if (count > 0) {
                out.append(' ').append(key.m_135815_()).append('=').append(count);
            }
        }
        SimpleChannel channel = NetworkRegistry.channel(new ResourceLocation(modId, "main"));
        out.append("\nsubscribers: ").append(subscribers.size())
                .append("\nnetwork channel ").append(modId).append(":main messages: ").append(channel == null ? 0 : channel.messageCount())
                .append("\nbrewing recipes: ").append(BrewingRecipeRegistry.getRecipes().size())
                .append("\ncomposter entries: ").append(ComposterBlock.f_51914_.size())
                .append("\nconfig values: ").append(ModLoadingContext.get().getConfigs().stream()
                        .filter(config -> config.getType() == ModConfig.Type.COMMON).mapToInt(config -> config.getSpec().getValues().size()).sum())
                .append("\nlevels: ").append(server.m_129784_().size())
                .append("\nplayers: ").append(server.m_6846_().m_11309_()).append(" (").append(player.m_36316_().getName()).append(")")
                .append("\nserver ticks: ").append(server.m_129921_());
        return out.toString();
    }

    private static JsonObject readJson(Resource resource) {
        try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Launcher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every class of the mod's package, found in the folder it was loaded from. */
    private static List<Class<?>> modClasses(Class<?> modClass) {
        String packagePath = modClass.getPackageName().replace('.', '/');
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root.resolve(packagePath))) {
                return files.map(root::relativize).map(Path::toString)
                        .filter(path -> path.endsWith(".class"))
                        .map(path -> path.substring(0, path.length() - ".class".length()).replace('/', '.').replace('\\', '.'))
                        .sorted().map(Launcher::load).toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
