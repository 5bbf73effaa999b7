// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.entity.EntityRenderer): extracts entity state, then submits it.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        // partialTick is ignored; Minecraft lerps from the previous position.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
    }
}
