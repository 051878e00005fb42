// Stand-in for Forge's IExtensionPoint: marker for values a mod registers on its ModLoadingContext.
package net.minecraftforge.fml;

public interface IExtensionPoint<T> {
}
