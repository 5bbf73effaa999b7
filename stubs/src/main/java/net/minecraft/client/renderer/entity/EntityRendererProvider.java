// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.entity.EntityRendererProvider): builds an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /**
     * Minecraft's Context carries far more than the model set.
     */
    record Context(EntityModelSet modelSet) {
    }
}
