// Stand-in for Minecraft's EnvironmentAttribute: a typed per-dimension value with a default.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(String name, T defaultValue) {
}
