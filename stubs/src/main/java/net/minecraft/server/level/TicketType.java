// Stand-in for Minecraft's TicketType: a named kind of chunk ticket with its key type and lifetime.
package net.minecraft.server.level;

public class TicketType<T> {
    /** POST_TELEPORT (keyed by entity id, 5 ticks) */
    public static final TicketType<Integer> f_9448_ = new TicketType<>("post_teleport", 5L);

    private final String name;
    private final long timeout;

    public TicketType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    @Override public String toString() { return name; }
}
