// Stand-in for Minecraft's StateHolder: an owner plus a property->value map; states are canonical per definition.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final Map<Property<?>, Comparable<?>> values;
    private Map<Map<Property<?>, Comparable<?>>, S> table;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = Map.copyOf(values);
    }

    void setTable(Map<Map<Property<?>, Comparable<?>>, S> table) {
        this.table = table;
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
        return property.m_61709_().cast(value);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return table.get(changed);
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** Host hook: the state's model variant, name=value for each property by name, joined by commas. */
    public String variant() {
        return values.entrySet().stream().sorted(Map.Entry.comparingByKey(java.util.Comparator.comparing(Property::m_61708_)))
                .map(e -> e.getKey().m_61708_() + "=" + (e.getValue() instanceof net.minecraft.util.StringRepresentable named ? named.m_7912_() : e.getValue()))
                .collect(java.util.stream.Collectors.joining(","));
    }

    @Override
    public String toString() {
        // Appends the value map's own toString in braces, whereas Minecraft writes name=value
        // pairs joined by commas inside square brackets.
        return f_61112_ + (values.isEmpty() ? "" : values.toString());
    }
}
