// Stand-in for Minecraft's EnvironmentAttributeSystem: a level's dimension values for environment attributes (Level.environmentAttributes()).
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;

public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Object> dimensionValues = new HashMap<>();

    public <T> void setDimensionValue(EnvironmentAttribute<T> attribute, T value) {
        dimensionValues.put(attribute, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) {
        return (T) dimensionValues.getOrDefault(attribute, attribute.defaultValue());
    }
}
