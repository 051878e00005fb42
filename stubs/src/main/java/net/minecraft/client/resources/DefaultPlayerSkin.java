// Stand-in for Minecraft's DefaultPlayerSkin: the default Steve (wide) / Alex (slim) skin picked from a UUID.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");

    /** getDefaultSkin() */
    public static ResourceLocation m_118626_() {
        return STEVE;
    }

    /** getDefaultSkin(uuid) */
    public static ResourceLocation m_118627_(UUID uuid) {
        return isSlim(uuid) ? ALEX : STEVE;
    }

    /** getSkinModelName(uuid) */
    public static String m_118629_(UUID uuid) {
        return isSlim(uuid) ? "slim" : "default";
    }

    private static boolean isSlim(UUID uuid) {
        return (uuid.hashCode() & 1) == 1;
    }
}
