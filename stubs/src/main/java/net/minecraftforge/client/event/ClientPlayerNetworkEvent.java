// Stand-in for Forge's ClientPlayerNetworkEvent: posted on the client when its player joins a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
