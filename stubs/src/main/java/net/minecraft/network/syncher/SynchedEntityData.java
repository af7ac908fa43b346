// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by accessor; changed values are packed for the client's copy, which is told of each value it takes.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Object owner;
    private final Map<Integer, Object> values;
    private final Map<Integer, Object> defaults;
    private final TreeSet<Integer> dirty = new TreeSet<>();

    private SynchedEntityData(Object owner, Map<Integer, Object> values) {
        this.owner = owner;
        this.values = values;
        this.defaults = new HashMap<>(values);
    }

    /** Ids continue from the superclass's ids, so a class's accessors never clash with its parents'. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, -1);
        if (id < 0) {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_ID.containsKey(c)) {
                    id = NEXT_ID.get(c);
                    break;
                }
            }
        }
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Undefined data " + accessor);
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor.id(), value);
            dirty.add(accessor.id());
        }
    }

    public boolean isDirty() {
        return !dirty.isEmpty();
    }

    /** The values changed since the last pack, or null when none changed. */
    @Nullable
    public List<DataValue<?>> packDirty() {
        if (dirty.isEmpty()) return null;
        List<DataValue<?>> packed = new ArrayList<>();
        for (int id : dirty) packed.add(new DataValue<>(id, values.get(id)));
        dirty.clear();
        return packed;
    }

    /** The values that differ from their defined defaults: what a new client copy is sent. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> packed = new ArrayList<>();
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            if (!Objects.equals(entry.getValue(), defaults.get(entry.getKey()))) packed.add(new DataValue<>(entry.getKey(), entry.getValue()));
        }
        return packed;
    }

    /** The client side: takes the values the server sent, telling the entity of each. */
    public void assignValues(List<DataValue<?>> received) {
        for (DataValue<?> value : received) {
            if (!values.containsKey(value.id())) throw new IllegalArgumentException("Undefined data " + value.id());
            values.put(value.id(), value.value());
            if (owner instanceof Entity entity) entity.onSyncedDataUpdated(new EntityDataAccessor<>(value.id()));
        }
    }

    /** One synced value as it travels to the client; the values the mod syncs are immutable. */
    public record DataValue<T>(int id, T value) {
    }

    public static class Builder {
        private final Object owner;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id " + accessor.id() + " for " + owner.getClass());
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(owner, values);
        }
    }
}
