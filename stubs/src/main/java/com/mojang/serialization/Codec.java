// Stand-in for DataFixerUpper's Codec: only carried as a type (features take one); a unit codec holds its one value.
package com.mojang.serialization;

public interface Codec<A> {
    /** The value a unit codec always decodes to. */
    A defaultValue();

    static <A> Codec<A> unit(A value) { return () -> value; }
}
