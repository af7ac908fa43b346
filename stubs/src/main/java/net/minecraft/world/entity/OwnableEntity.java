// Stand-in for Minecraft's OwnableEntity: an entity with an owner reference.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable
    EntityReference<LivingEntity> getOwnerReference();

    @Nullable
    LivingEntity getOwner();
}
