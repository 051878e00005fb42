// Stand-in for Forge's CapabilityToken: an anonymous subclass captures the capability's type argument.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType p)) {
            throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with a type argument");
        }
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType pa) arg = pa.getRawType();
        return arg.getTypeName();
    }
}
