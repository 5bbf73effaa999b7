// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.entity.state.EntityRenderState): per-frame entity data.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
}
