// Stand-in for Minecraft's EntityDataSerializer: the type of a synced entity value; its values are immutable, so they travel as they are.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>() {
}
