// Stand-in for Minecraft 26.1 (net.minecraft.world.entity.EntitySpawnReason): why an entity is created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    COMMAND,
    SPAWN_ITEM_USE,
    TRIGGERED,
    LOAD
}
