// Stand-in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    SPAWNER,
    STRUCTURE,
    COMMAND,
    SPAWN_ITEM_USE,
    EVENT,
    LOAD
}
