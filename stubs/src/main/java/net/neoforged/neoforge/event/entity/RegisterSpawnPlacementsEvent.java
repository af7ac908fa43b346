// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: the spawn rules of the mod's entity types, each stored in SpawnPlacements.
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public record Placement(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate) {
    }

    private final Map<EntityType<?>, Placement> placements = new LinkedHashMap<>();

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // The operation argument is ignored and each call replaces the type's placement, whereas
        // NeoForge also offers AND and OR to combine predicates.
        placements.put(type, new Placement(placement, heightmap, predicate));
        SpawnPlacements.register(type, placement, heightmap, predicate);
    }

    public Map<EntityType<?>, Placement> getPlacements() {
        return placements;
    }

    public enum Operation {
        REPLACE
    }
}
