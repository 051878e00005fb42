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
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.crafting.RecipeManager;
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
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Launcher {
    public static final String MOD_CLASS = "dev.prirato.grimshadow.GrimShadow";
    private static Launcher instance;

    public final IEventBus modBus = new EventBus();
    public final List<Class<?>> subscribers = new ArrayList<>();
    /** The client side: what its registration events gave, by kind, for the summary and the tests. */
    public Minecraft minecraft;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<NamedGuiOverlay> overlays = new ArrayList<>();
    public final Map<Block, BlockColor> blockColors = new java.util.LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new java.util.LinkedHashMap<>();
    public final Map<String, Integer> clientCounts = new java.util.LinkedHashMap<>();
    public JeiRuntime jei;
    public Object mod;
    public MinecraftServer server;
    public int tagCount;
    public final RecipeManager recipes = new RecipeManager();

    private Launcher() {
    }

    /** The loaded mod, booted once per process (registries are global, as in the game). */
    public static synchronized Launcher get() {
        if (instance == null) {
            instance = new Launcher();
            instance.loadMod();
            instance.startServer();
            instance.startClient();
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
            // Registers every annotated class on the chosen bus whatever its value and modid say;
            // Forge skips subscribers whose value excludes the current side or whose modid names
            // another mod.
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                subscribers.add(type);
            }
        }
        GameData.postRegisterEvents(modBus);
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        SpawnPlacementRegisterEvent placements = new SpawnPlacementRegisterEvent();
        modBus.post(placements);
        placements.getEntries().forEach(Launcher::applyPlacement);
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }

    private void startServer() {
        server = new MinecraftServer();
        RegistryAccess access = RegistryAccess.of(damageTypes());
        tagCount = TagLoader.load(server.m_177941_());
        recipes.reload(server.m_177941_());
        // Only the three vanilla dimensions get a level, with no save behind them; the game
        // creates a level for every dimension in its registry, datapack ones included.
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            server.addLevel(new ServerLevel(server, dimension, access));
        }
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(server.m_129892_().m_82094_()));
    }

    /** The vanilla damage types, then every data/<namespace>/damage_type/*.json on the classpath. */
    private Registry<DamageType> damageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.bootstrap(registry);
        for (Map.Entry<ResourceLocation, Resource> entry : server.m_177941_().m_214159_("damage_type", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            JsonObject json = readJson(entry.getValue());
            String path = entry.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(entry.getKey().m_135827_(), path.substring("damage_type/".length(), path.length() - ".json".length()));
            // Only message_id and exhaustion are read; the game's codec also reads scaling and the
            // optional effects and death_message_type fields.
            registry.register(id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        }
        return registry;
    }

    /** Forge's merge of one spawn placement registration into SpawnPlacements. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void applyPlacement(SpawnPlacementRegisterEvent.Entry entry) {
        EntityType type = entry.entityType();
        SpawnPlacements.SpawnPredicate added = entry.predicate();
        SpawnPlacements.SpawnPredicate old = SpawnPlacements.predicate(type);
        SpawnPlacements.SpawnPredicate predicate = old == null || entry.operation() == SpawnPlacementRegisterEvent.Operation.REPLACE ? added
                : entry.operation() == SpawnPlacementRegisterEvent.Operation.AND
                ? (t, level, reason, pos, random) -> old.m_217080_(t, level, reason, pos, random) && added.m_217080_(t, level, reason, pos, random)
                : (t, level, reason, pos, random) -> old.m_217080_(t, level, reason, pos, random) || added.m_217080_(t, level, reason, pos, random);
        SpawnPlacements.m_21754_(type, entry.placementType() != null ? entry.placementType() : SpawnPlacements.m_21752_(type),
                entry.heightmap() != null ? entry.heightmap() : SpawnPlacements.m_21765_(type), predicate);
    }

    /** Creates a player in the overworld with its connection, adds it to the level and the player list, and posts the login. */
    public ServerPlayer login(String name) {
        return login(name, false);
    }

    /** As login(name); with client, the in-process client plays as this player (joined before the login is posted). */
    public ServerPlayer login(String name, boolean client) {
        ServerLevel overworld = server.m_129783_();
        // The UUID hashes the bare name, so it differs from the game's offline-mode UUID, which
        // hashes "OfflinePlayer:" followed by the name.
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.f_8906_ = new net.minecraft.server.network.ServerGamePacketListenerImpl(new net.minecraft.network.Connection(), player);
        overworld.m_7967_(player);
        server.m_6846_().add(player);
        if (client) joinClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick(int ticks) {
        // One server tick and one client tick run in lockstep on the calling thread; the game
        // ticks the server on its own thread, apart from the client.
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            minecraft.m_91398_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** The client side: Forge's client setup and client registration events, as Minecraft and Forge fire them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startClient() {
        minecraft = new Minecraft(854, 480);
        FMLClientSetupEvent setup = post(new FMLClientSetupEvent());
        setup.runEnqueuedWork();
        keyMappings.addAll(post(new RegisterKeyMappingsEvent()).getMappings());
        overlays.addAll(post(new RegisterGuiOverlaysEvent(ModLoadingContext.get().getActiveNamespace())).getOverlays());
        var particles = post(new RegisterParticleProvidersEvent()).getProviders();
        particles.forEach((type, provider) -> minecraft.f_91061_.register((ParticleType) type, (ParticleEngine.SpriteParticleRegistration) provider));
        blockColors.putAll(post(new RegisterColorHandlersEvent.Block()).getColors());
        var additional = post(new ModelEvent.RegisterAdditional()).getModels();
        int models = additional.size();
        ClasspathResourceManager assets = new ClasspathResourceManager("assets");
        for (ResourceLocation id : additional) {
            // An additional model becomes a plain cube on the first texture in its JSON; the game
            // bakes the model's elements, its parent and all of its textures.
            assets.m_213713_(new ResourceLocation(id.m_135827_(), "models/" + id.m_135815_() + ".json"))
                    .ifPresent(resource -> minecraft.m_91304_().models().put(id, bakeCube(firstTexture(readJson(resource)))));
        }
        // The block-state variants: each state of each block under its ModelResourceLocation, one plain cube a block.
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            // All states of a block share one cube textured block/<path>, whatever its blockstate
            // JSON says; the game takes each variant's model from that file.
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            BakedModel cube = bakeCube(id.m_135827_() + ":block/" + id.m_135815_());
            block.states().forEach(state -> minecraft.m_91304_().models().put(new ModelResourceLocation(id, state.variant()), cube));
        }
        post(new ModelEvent.ModifyBakingResult(minecraft.m_91304_().models()));
        var layers = post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayers();
        layers.forEach((layer, definition) -> minecraft.m_167973_().register(layer, definition.get()));
        var renderers = post(new EntityRenderersEvent.RegisterRenderers());
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        var context = new EntityRendererProvider.Context(dispatcher, minecraft.m_91291_(), minecraft.m_91289_(),
                minecraft.m_91304_(), minecraft.m_167973_(), minecraft.f_91062_);
        renderers.getEntityRenderers().forEach((type, provider) -> dispatcher.renderers().put(type, provider.m_174009_(context)));
        dispatcher.playerRenderers().put("default", new PlayerRenderer(context, false));
        dispatcher.playerRenderers().put("slim", new PlayerRenderer(context, true));
        var blockContext = new BlockEntityRendererProvider.Context(minecraft.m_91289_(), minecraft.m_91291_(), dispatcher,
                minecraft.m_167973_(), minecraft.f_91062_);
        renderers.getBlockEntityRenderers().forEach((type, provider) -> blockEntityRenderers.put(type, provider.m_173570_(blockContext)));
        post(new EntityRenderersEvent.AddLayers(dispatcher.renderers(), dispatcher.playerRenderers()));
        jei = new JeiRuntime(modClasses(load(MOD_CLASS)));
        // Forge's client side of opening a menu: the menu from its type and extra data, and its registered screen.
        net.minecraftforge.network.NetworkHooks.setClientMenuOpener((serverMenu, id, title, extraData) -> {
            MenuType type = serverMenu.m_6772_();
            MenuScreens.getScreenFactory(type, minecraft, id, title).ifPresent(factory -> {
                var menu = type.create(id, minecraft.f_91074_.m_150109_(), extraData);
                minecraft.f_91074_.f_36096_ = menu;
                minecraft.m_91152_(((MenuScreens.ScreenConstructor) factory).m_96214_(menu, minecraft.f_91074_.m_150109_(), title));
            });
        });
        clientCounts.put("entity renderers", dispatcher.renderers().size());
        clientCounts.put("block entity renderers", blockEntityRenderers.size());
        clientCounts.put("layer definitions", layers.size());
        clientCounts.put("overlays", overlays.size());
        clientCounts.put("keys", keyMappings.size());
        clientCounts.put("particle providers", particles.size());
        clientCounts.put("block colours", blockColors.size());
        clientCounts.put("additional models", models);
        clientCounts.put("menu screens", (int) ForgeRegistries.MENU_TYPES.getValues().stream()
                .filter(type -> MenuScreens.getScreenFactory(type, minecraft, 0, null).isPresent()).count());
        clientCounts.put("config screens", ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isPresent() ? 1 : 0);
        clientCounts.put("jei plugins", jei.plugins.size());
        clientCounts.put("jei recipes", jei.recipes.values().stream().mapToInt(List::size).sum());
    }

    /** One frame of the HUD: the vanilla crosshair, then each registered overlay, each followed by RenderGuiOverlayEvent.Post. */
    public net.minecraft.client.gui.GuiGraphics renderHud(float partialTick) {
        var graphics = new net.minecraft.client.gui.GuiGraphics(minecraft, minecraft.m_91269_().m_110104_());
        var gui = new net.minecraftforge.client.gui.overlay.ForgeGui(minecraft);
        List<NamedGuiOverlay> frame = new ArrayList<>(overlays);
        // The crosshair entry draws nothing here, unlike the vanilla crosshair overlay.
        frame.add(0, new NamedGuiOverlay(new ResourceLocation("crosshair"), (g, graphics1, tick, width, height) -> { }));
        for (NamedGuiOverlay overlay : frame) {
            overlay.overlay().render(gui, graphics, partialTick, minecraft.m_91268_().m_85445_(), minecraft.m_91268_().m_85446_());
            // Only Post is posted; Forge also posts RenderGuiOverlayEvent.Pre before each overlay
            // and skips that overlay when Pre is cancelled.
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiOverlayEvent.Post(graphics, partialTick, overlay));
        }
        return graphics;
    }

    private <E extends Event> E post(E event) {
        modBus.post(event);
        return event;
    }

    /** The in-process client leaves the player it played and joins as this one: a client level of its dimension, a local player with its entity id at the far end of its connection; then Forge's LoggingIn. */
    private void joinClient(ServerPlayer player) {
        minecraft.m_91152_(null);
        ClientLevel level = new ClientLevel(player.m_9236_());
        level.setGameTime(player.m_9236_().m_46467_());
        level.setDayTime(player.m_9236_().m_46468_());
        LocalPlayer local = new LocalPlayer(minecraft, level, player.m_36316_());
        local.m_20234_(player.m_19879_());
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        level.m_7967_(local);
        minecraft.setLevel(level);
        minecraft.f_91074_ = local;
        ServerPlayer previous = NetworkRegistry.localPlayer();
        if (previous != null) previous.f_8906_.f_9742_.client = null;
        player.f_8906_.f_9742_.client = local;
        NetworkRegistry.setLocalPlayer(() -> player);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingIn());
    }

    public static void main(String[] args) {
        Launcher launcher = get();
        ServerPlayer player = launcher.login("Dev", true);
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
                .append("\ndata: tags=").append(tagCount).append(" advancements=").append(server.m_129889_().m_136028_().size())
                .append(" recipes=").append(recipes.m_44051_().size()).append(" lang keys=").append(Language.loadClasspath("en_us").size())
                .append("\nlevels: ").append(server.m_129784_().size())
                .append("\nplayers: ").append(server.m_6846_().m_11309_()).append(" (").append(player.m_36316_().getName()).append(")")
                .append("\nserver ticks: ").append(server.m_129921_())
                .append("\nclient:");
        clientCounts.forEach((kind, count) -> out.append(' ').append(kind).append('=').append(count));
        if (minecraft.f_91074_ != null) out.append("\nlocal player: ").append(minecraft.f_91074_.m_36316_().getName()).append(" id=").append(minecraft.f_91074_.m_19879_());
        return out.toString();
    }

    private static String firstTexture(JsonObject model) {
        return model.getAsJsonObject("textures").entrySet().iterator().next().getValue().getAsString();
    }

    /** A block model baked plainly: one quad a face, all on one texture. */
    private static BakedModel bakeCube(String texture) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(new ResourceLocation("textures/atlas/blocks.png"), new ResourceLocation(texture));
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction side : Direction.values()) {
            // Each quad has empty vertex data, so the model has faces and a sprite but no
            // geometry; the game's baked quads carry packed vertices.
            faces.put(side, List.of(new BakedQuad(new int[0], -1, side, sprite, true)));
        }
        return new SimpleBakedModel(List.of(), faces, true, true, true, sprite, ItemTransforms.f_111786_, ItemOverrides.f_111734_);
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
        // Finds classes by walking the directory the mod class came from and loads each without
        // initialising it; Forge reads the annotations from its scan of the mod file instead.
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
