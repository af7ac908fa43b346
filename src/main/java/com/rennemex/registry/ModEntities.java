/*
 * Registers six entity types in the samurai namespace: three MISC types and three mobs. It also
 * holds two setup hooks for the mobs, one for attribute maps and one for spawn placement rules.
 * Each builder gets a ResourceKey from key(), built separately from the same name string given to
 * register. The hooks read the types through get(), so they can only run once those entries have
 * been created.
 */
package com.rennemex.registry;

import com.rennemex.RenneMexMod;
import com.rennemex.entity.FoxfireEntity;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.entity.OniEntity;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.entity.TenguEntity;
import com.rennemex.entity.WaveSlashEntity;
import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "samurai");

    /**
     * A 0.4 × 0.15 box, tracked by clients within 6 chunks, with position updates every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ShurikenEntity>> SHURIKEN =
            ENTITIES.register("shuriken", () -> EntityType.Builder
                    .<ShurikenEntity>of(ShurikenEntity::new, MobCategory.MISC)
                    .sized(0.4F, 0.15F)
                    .clientTrackingRange(6)
                    .updateInterval(20)
                    .build(key("shuriken")));

    /**
     * Same size and range as the shuriken, but updated every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FoxfireEntity>> FOXFIRE =
            ENTITIES.register("foxfire", () -> EntityType.Builder
                    .<FoxfireEntity>of(FoxfireEntity::new, MobCategory.MISC)
                    .sized(0.4F, 0.4F)
                    .clientTrackingRange(6)
                    .updateInterval(2)
                    .build(key("foxfire")));

    /**
     * noSave keeps it from being written out with the chunk, and updateInterval(1) sends its
     * position every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WaveSlashEntity>> WAVE_SLASH =
            ENTITIES.register("wave_slash", () -> EntityType.Builder
                    .<WaveSlashEntity>of(WaveSlashEntity::new, MobCategory.MISC)
                    .sized(1.0F, 0.6F)
                    .noSave()
                    .clientTrackingRange(8)
                    .updateInterval(1)
                    .build(key("wave_slash")));

    /**
     * The type is inferred from TenguEntity::new, so no explicit witness is needed here. Eye
     * height 1.85 sits within the 2.1 box height.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TenguEntity>> TENGU =
            ENTITIES.register("tengu", () -> EntityType.Builder
                    .of(TenguEntity::new, MobCategory.MONSTER)
                    .sized(0.7F, 2.1F)
                    .eyeHeight(1.85F)
                    .clientTrackingRange(10)
                    .build(key("tengu")));

    /**
     * The largest box here, at 1.4 × 3.1; fireImmune stops it from taking fire damage.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OniEntity>> ONI =
            ENTITIES.register("oni", () -> EntityType.Builder
                    .of(OniEntity::new, MobCategory.MONSTER)
                    .sized(1.4F, 3.1F)
                    .eyeHeight(2.7F)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build(key("oni")));

    /**
     * CREATURE category, unlike the two MONSTER types above, so it counts toward the creature
     * spawn group.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<KitsuneEntity>> KITSUNE =
            ENTITIES.register("kitsune", () -> EntityType.Builder
                    .of(KitsuneEntity::new, MobCategory.CREATURE)
                    .sized(0.7F, 0.8F)
                    .eyeHeight(0.6F)
                    .clientTrackingRange(10)
                    .build(key("kitsune")));

    private ModEntities() {}

    /**
     * Builds the key from RenneMexMod.id(name); this key is passed to build, so it is the one each
     * type carries.
     */
    private static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, RenneMexMod.id(name));
    }

    /**
     * Each mob type is paired with the attribute set built by its own class; the three MISC types
     * get none here.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(TENGU.get(), TenguEntity.createAttributes().build());
        event.put(ONI.get(), OniEntity.createAttributes().build());
        event.put(KITSUNE.get(), KitsuneEntity.createAttributes().build());
    }

    /**
     * All three mobs spawn on the ground using the MOTION_BLOCKING_NO_LEAVES heightmap. REPLACE
     * replaces any placement already registered for the type. The Oni uses its own spawn check,
     * the Tengu the monster rules and the Kitsune the animal rules.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        event.register(TENGU.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ONI.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, OniEntity::checkOniSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(KITSUNE.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Animal::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
