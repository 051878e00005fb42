// Stand-in for Minecraft's GameEvent: a named vibration-style world event with its notification radius.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** FLUID_PICKUP */
    public static final GameEvent f_157816_ = new GameEvent("fluid_pickup", 16);
    /** DRINK */
    public static final GameEvent f_223704_ = new GameEvent("drink", 16);

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    @Override public String toString() { return "GameEvent{" + name + "}"; }
}
