// Stand-in for Forge's ModelEvent: extra models to bake, and the baked model map to modify.
package net.minecraftforge.client.event;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ResourceLocation> models = new LinkedHashSet<>();

        public void register(ResourceLocation model) {
            this.models.add(model);
        }

        public Set<ResourceLocation> getModels() {
            return this.models;
        }
    }

    public static class ModifyBakingResult extends ModelEvent {
        private final Map<ResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ResourceLocation, BakedModel> models) {
            this.models = models;
        }

        public Map<ResourceLocation, BakedModel> getModels() {
            return this.models;
        }
    }
}
