// Stand-in for Forge's NetworkRegistry: creates named channels; knows which server player the in-process client is.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    private static Supplier<ServerPlayer> localPlayer = () -> null;

    private NetworkRegistry() {
    }

    /** Both sides run this code in process, so both must accept the channel's own version. */
    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                              Predicate<String> clientAcceptedVersions,
                                                              Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Network channel " + name + " refuses its own version " + version);
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Host hook: a channel by name, for the launcher's summary and the tests. */
    public static synchronized @Nullable SimpleChannel channel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    /** Host hook: the server player the in-process client plays as (sender of its messages, receiver of theirs). */
    public static void setLocalPlayer(Supplier<ServerPlayer> player) {
        localPlayer = player;
    }

    public static @Nullable ServerPlayer localPlayer() {
        return localPlayer.get();
    }
}
