// Stand-in for Minecraft's EntityReference: an entity named by UUID, resolved in a level and cached.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class EntityReference<T extends Entity> {
    /**
     * This stub finds the entity by scanning this box with getEntitiesOfClass, whereas Minecraft's
     * resolves the UUID through the level's entity lookup.
     */
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -4096.0, -3.0E7, 3.0E7, 4096.0, 3.0E7);
    private final UUID uuid;
    @Nullable
    private T entity;

    public EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityReference(T entity) {
        this.uuid = entity.getUUID();
        this.entity = entity;
    }

    @Nullable
    public static <T extends Entity> EntityReference<T> of(@Nullable T entity) {
        return entity != null ? new EntityReference<>(entity) : null;
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean matches(Entity other) {
        return uuid.equals(other.getUUID());
    }

    @Nullable
    public T getEntity(Level level, Class<T> type) {
        if (entity != null && !entity.isRemoved()) return entity;
        entity = level.getEntitiesOfClass(type, EVERYWHERE, e -> e.getUUID().equals(uuid)).stream().findFirst().orElse(null);
        return entity;
    }
}
