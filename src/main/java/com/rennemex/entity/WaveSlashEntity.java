/*
 * A projectile that carries a damage value and a synced element ordinal, moves by setting its own
 * position each tick, and is discarded once its age passes LIFE. Each server tick it emits element
 * particles, collects living entities in a box swept back along its last step and widened by its
 * current width, and strikes each at most once using the struck id set. Width grows linearly with
 * age, so the cutting zone widens as the wave flies.
 */
package com.rennemex.entity;

import com.rennemex.Compat;
import com.rennemex.combat.Element;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModSounds;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The ultimate's wave: a blade of the wielder's element that flies along
 * their horizontal look, widening as it goes, and cuts each living thing in
 * its path once.
 */
public class WaveSlashEntity extends Projectile {
    /**
     * Stored as the element's ordinal; element() maps it back through Element.byId.
     */
    private static final EntityDataAccessor<Integer> ELEMENT =
            SynchedEntityData.defineId(WaveSlashEntity.class, EntityDataSerializers.INT);

    public static final int LIFE = 20;
    public static final double SPEED = 0.9;
    public static final float START_WIDTH = 1.5F;
    public static final float GROWTH = 0.25F;

    /**
     * Ids of entities this wave has already cut.
     */
    private final IntSet struck = new IntOpenHashSet();
    private float damage;

    public WaveSlashEntity(EntityType<? extends WaveSlashEntity> type, Level level) {
        super(type, level);
        // noPhysics is set, and tick moves the wave by setting its position directly.
        this.noPhysics = true;
    }

    public WaveSlashEntity(Level level, LivingEntity owner, Element element, float damage) {
        this(ModEntities.WAVE_SLASH.get(), level);
        setOwner(owner);
        this.damage = damage;
        this.entityData.set(ELEMENT, element.ordinal());
        // Pitch 0 gives a flat unit vector from the owner's yaw, so the wave stays level; it
        // starts one block ahead of the owner, half a block up, and moves SPEED blocks a tick.
        Vec3 dir = Vec3.directionFromRotation(0, owner.getYRot());
        Compat.moveTo(this, owner.getX() + dir.x, owner.getY() + 0.5, owner.getZ() + dir.z, owner.getYRot(), 0);
        setDeltaMovement(dir.scale(SPEED));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ELEMENT, Element.WIND.ordinal());
    }

    public Element element() {
        return Element.byId(this.entityData.get(ELEMENT));
    }

    /** Width of the blade, growing over its life. */
    public float width(float partialTick) {
        // At age 0 the width is 1.5; at age LIFE (20) it is 1.5 + 20 * 0.25 = 6.5 blocks.
        return START_WIDTH + (tickCount + partialTick) * GROWTH;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        // The position advances on both sides before the server-only work below.
        setPos(position().add(motion));
        if (!(level() instanceof ServerLevel level)) return;
        // Once its age passes LIFE the wave is removed before any cutting on that tick.
        if (tickCount > LIFE) {
            discard();
            return;
        }
        Element element = element();
        level.sendParticles(element.particle(), getX(), getY() + 0.3, getZ(), 6, width(0) * 0.3, 0.2, width(0) * 0.3, 0.02);

        double half = width(0) * 0.5;
        Vec3 dir = motion.normalize();
        // The current bounding box is stretched back over the step just taken, so entities passed
        // between ticks are still caught, then widened by half the width on x and z and 0.6 up and
        // down.
        AABB zone = getBoundingBox().expandTowards(motion.scale(-1)).inflate(half, 0.6, half);
        Entity owner = getOwner();
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, zone)) {
            if (victim == owner || !victim.isAlive() || struck.contains(victim.getId())) continue;
            Vec3 to = victim.position().subtract(position());
            // lateral is the sideways distance from the wave's line (a 2D cross product) and ahead
            // the distance along it (a dot product), both on x and z only: moving along +z, a
            // victim at offset (2, 0, -0.5) has lateral 2 and ahead -0.5.
            double lateral = Math.abs(to.x * dir.z - to.z * dir.x);
            double ahead = to.x * dir.x + to.z * dir.z;
            double reach = victim.getBbWidth() * 0.5;
            // Kept only within half the width plus the victim's own half width sideways, and from
            // one step plus that reach behind the centre to that reach ahead: at width 3.5 with a
            // 0.6-wide victim, lateral up to 2.05 and ahead from -1.2 to 0.3.
            if (lateral > half + reach || ahead > reach || ahead < -SPEED - reach) continue;
            // The id is recorded before the strike, so a victim whose damage is refused still
            // counts as cut and is not tried again.
            struck.add(victim.getId());
            strike(level, victim, element, owner);
        }
    }

    private void strike(ServerLevel level, LivingEntity victim, Element element, Entity owner) {
        // Damage is indirect magic from the wave, credited to the owner or to the wave itself when
        // there is no owner; if the hurt call reports failure, fire and impact effects are
        // skipped.
        if (!Compat.hurt(victim, level.damageSources().indirectMagic(this, owner == null ? this : owner), damage)) return;
        // Only the fire element sets the victim alight, passing 5.0F to Compat.ignite.
        if (element == Element.FIRE) Compat.ignite(victim, 5.0F);
        level.sendParticles(element.particle(), victim.getX(), victim.getY(0.5), victim.getZ(), 12, 0.3, 0.4, 0.3, 0.05);
        // Pitch varies randomly between 0.9 and 1.1.
        level.playSound(null, victim.getX(), victim.getY(), victim.getZ(), ModSounds.ULT_IMPACT.get(),
                SoundSource.PLAYERS, 1.0F, 0.9F + random.nextFloat() * 0.2F);
    }
}
