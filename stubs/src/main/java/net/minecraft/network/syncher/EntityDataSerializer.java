// Stand-in for Minecraft's EntityDataSerializer: the type of a synced entity value (client and server share the entity, so nothing is copied).
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>() {
}
