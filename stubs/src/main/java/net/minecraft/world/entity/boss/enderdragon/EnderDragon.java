// Stand-in for Minecraft's EnderDragon: a flying boss with body parts, a phase manager (its phase synced), its death timer and the crystal that heals it.
package net.minecraft.world.entity.boss.enderdragon;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EnderDragon extends Mob implements Enemy {
    /** The id of the current phase, which the client's copy follows. */
    public static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.defineId(EnderDragon.class, EntityDataSerializers.INT);
    /** Per part: ahead, up and to the side of the dragon's position. */
    private static final double[][] PART_OFFSETS = {{6.5, 1.0, 0}, {5.5, 1.0, 0}, {0, 0, 0}, {-1.5, 0, 0}, {-3.5, 0, 0}, {-5.5, 0, 0}, {0, 2.0, 4.5}, {0, 2.0, -4.5}};
    public final EnderDragonPart head = new EnderDragonPart(1.0F, 1.0F);
    /** Head, neck, body, three tail pieces and two wings. */
    private final EnderDragonPart[] subEntities = {
            head,
            new EnderDragonPart(3.0F, 3.0F),
            new EnderDragonPart(5.0F, 3.0F),
            new EnderDragonPart(2.0F, 2.0F),
            new EnderDragonPart(2.0F, 2.0F),
            new EnderDragonPart(2.0F, 2.0F),
            new EnderDragonPart(4.0F, 2.0F),
            new EnderDragonPart(4.0F, 2.0F)};
    private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager(this);
    public int dragonDeathTime;
    @Nullable
    public EndCrystal nearestCrystal;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        phaseManager.setPhase(EnderDragonPhase.HOLDING_PATTERN);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_PHASE, EnderDragonPhase.HOLDING_PATTERN.getId());
    }

    /** The client's copy takes the phase the server synced. */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        if (DATA_PHASE.equals(accessor) && level().isClientSide()) {
            phaseManager.setPhase(EnderDragonPhase.getById(entityData.get(DATA_PHASE)));
        }
    }

    public EnderDragonPart[] getSubEntities() {
        return subEntities;
    }

    public EnderDragonPhaseManager getPhaseManager() {
        return phaseManager;
    }

    /** Places the parts along the body: head and neck ahead, tail behind, wings to the sides. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (isDeadOrDying()) dragonDeathTime++;
        Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot());
        Vec3 side = new Vec3(-forward.z, 0.0, forward.x);
        for (int i = 0; i < subEntities.length; i++) {
            Vec3 at = position().add(forward.scale(PART_OFFSETS[i][0])).add(0.0, PART_OFFSETS[i][1], 0.0).add(side.scale(PART_OFFSETS[i][2]));
            subEntities[i].moveTo(at);
        }
        if (nearestCrystal != null && nearestCrystal.isRemoved()) nearestCrystal = null;
        if (nearestCrystal != null && tickCount % 10 == 0) heal(1.0F);
    }
}
