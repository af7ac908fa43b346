// Stand-in for Minecraft's ModelManager: holds the entity model layers.
package net.minecraft.client.resources.model;

import net.minecraft.client.model.geom.EntityModelSet;

public class ModelManager {
    private final EntityModelSet entityModels = new EntityModelSet();

    public EntityModelSet entityModels() {
        return entityModels;
    }
}
