// Stand-in for Minecraft's CollisionContext: who is colliding (nobody for the empty context).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    Entity getEntity();

    static CollisionContext empty() {
        return () -> null;
    }
}
