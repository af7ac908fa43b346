// Stand-in for Minecraft's EnvironmentAttributeSystem: a level's dimension values for environment attributes (Level.environmentAttributes());
// no stand-in dimension overrides one, so each has its default.
package net.minecraft.world.attribute;

public class EnvironmentAttributeSystem {
    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) {
        return attribute.defaultValue();
    }
}
