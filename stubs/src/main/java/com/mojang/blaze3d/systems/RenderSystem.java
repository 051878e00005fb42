// Stand-in for blaze3d's RenderSystem: GL state calls are recorded (blend on/off and call count), nothing is drawn.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;
    private static int calls;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
        calls++;
    }

    public static void disableBlend() {
        blend = false;
        calls++;
    }

    public static void defaultBlendFunc() {
        calls++;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static int stateCalls() {
        return calls;
    }
}
