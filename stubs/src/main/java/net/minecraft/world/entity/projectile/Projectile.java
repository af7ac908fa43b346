// Stand-in for Minecraft's Projectile: an owner, shooting, and hits that post ProjectileImpactEvent before onHitEntity/onHitBlock.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    @Nullable
    private EntityReference<Entity> owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = EntityReference.of(owner);
    }

    @Nullable
    public Entity getOwner() {
        return owner != null ? owner.getEntity(level(), Entity.class) : null;
    }

    /** Sets the motion along the direction with the speed, spread by the inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(dir);
        double horizontal = dir.horizontalDistance();
        setYRot((float) (Math.atan2(dir.x, dir.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(dir.y, horizontal) * 180.0 / Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 dir = Vec3.directionFromRotation(xRot + roll, yRot);
        shoot(dir.x, dir.y, dir.z, velocity, inaccuracy);
        Vec3 push = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(push.x, shooter.onGround() ? 0.0 : push.y, push.z));
    }

    protected boolean canHitEntity(Entity target) {
        Entity owner = getOwner();
        // The owner check uses age here: the owner can be hit only after five ticks, whereas
        // Minecraft waits until the projectile has left the owner's hitbox.
        return target != this && target.isAlive() && target.isPickable() && !target.isSpectator() && (owner == null || target != owner || tickCount > 5);
    }

    /** Posts ProjectileImpactEvent; unless cancelled, the hit happens. */
    protected void hitTargetOrDeflect(HitResult hit) {
        if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (hit instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here, whereas Minecraft's version lets the struck block react through its
     * onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (owner != null) output.putString("Owner", owner.getUUID().toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        owner = input.getString("Owner").map(s -> new EntityReference<Entity>(UUID.fromString(s))).orElse(null);
    }
}
