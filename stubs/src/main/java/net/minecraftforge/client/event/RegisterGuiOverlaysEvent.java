// Stand-in for Forge's RegisterGuiOverlaysEvent: collects HUD overlays in drawing order.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
    }

    /**
     * A repeated id is appended again here; Forge rejects an overlay id that is already
     * registered.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        this.overlays.add(new NamedGuiOverlay(new ResourceLocation(this.modId, id), overlay));
    }

    public List<NamedGuiOverlay> getOverlays() {
        return this.overlays;
    }
}
