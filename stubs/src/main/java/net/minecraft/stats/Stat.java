// Stand-in for Minecraft's Stat: one statistic, a value of a stat type (e.g. item_used of an item).
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override public String toString() { return type.getName() + ":" + value; }
}
