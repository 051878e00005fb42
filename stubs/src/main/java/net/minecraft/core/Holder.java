// Stand-in for Minecraft's Holder: a value reference, keyed (Reference) or plain (Direct); tag membership comes from TagKey's host table.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** is(TagKey) */
    default boolean m_203656_(TagKey<T> tag) {
        // Minecraft answers this from the tags bound to a Reference and gives false for a Direct
        // holder. This stub asks the TagKey itself, so a Direct holder can match and no tag
        // binding is needed.
        return tag.contains(m_203334_()) || m_203543_().map(key -> tag.containsId(key.m_135782_())).orElse(false);
    }

    /** is(ResourceKey) */
    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key).orElse(false);
    }

    /** direct */
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }

        @Override public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        void bindValue(T value) { this.value = value; }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
