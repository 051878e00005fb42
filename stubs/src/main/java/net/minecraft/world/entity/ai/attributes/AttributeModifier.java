// Stand-in for Minecraft's AttributeModifier: an id-keyed amount applied to an attribute by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;

public class AttributeModifier {
    private final UUID id;
    private final Supplier<String> nameGetter;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
        this.id = id;
        this.nameGetter = nameGetter;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() { return id; }

    /** getName */
    public String m_22214_() { return nameGetter.get(); }

    /** getOperation */
    public Operation m_22217_() { return operation; }

    /** getAmount */
    public double m_22218_() { return amount; }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && m.id.equals(id);
    }

    @Override
    public int hashCode() { return id.hashCode(); }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + m_22214_() + "', id=" + id + "}";
    }

    /**
     * Unlike Minecraft, this stub's Operation offers no conversion from or to its stored number.
     */
    public enum Operation {
        ADDITION(0),
        MULTIPLY_BASE(1),
        MULTIPLY_TOTAL(2);

        private final int value;

        Operation(int value) { this.value = value; }

    }
}
