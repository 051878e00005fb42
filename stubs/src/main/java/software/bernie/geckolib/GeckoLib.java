// Stand-in for GeckoLib's entry point: initialize() marks the library ready.
package software.bernie.geckolib;

public final class GeckoLib {
    public static final String MOD_ID = "geckolib";
    private static boolean initialized;

    private GeckoLib() {
    }

    public static void initialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
