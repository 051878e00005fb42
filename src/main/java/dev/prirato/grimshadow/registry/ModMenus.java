/*
 * Registers two menu types, shadow loadout and gloam conduit, on a deferred register that
 * register(bus) attaches to the mod event bus. Both are built with IForgeMenuType.create, so the
 * client can construct its menu from extra data the server writes when it opens the screen.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.menu.GloamConduitMenu;
import dev.prirato.grimshadow.common.menu.ShadowLoadoutMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "grimshadow");

    /**
     * The constructor reference must match Forge's factory shape of window id, player inventory
     * and FriendlyByteBuf.
     */
    public static final RegistryObject<MenuType<ShadowLoadoutMenu>> SHADOW_LOADOUT = MENUS.register("shadow_loadout",
            () -> IForgeMenuType.create(ShadowLoadoutMenu::new));
    public static final RegistryObject<MenuType<GloamConduitMenu>> GLOAM_CONDUIT = MENUS.register("gloam_conduit",
            () -> IForgeMenuType.create(GloamConduitMenu::new));

    private ModMenus() {
    }

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
