// Stand-in for Minecraft's Entity: position, motion, gravity, rotation, falling, riding, synced data and saving; only what the mod calls.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround;
    public double fallDistance;
    public boolean needsSync;
    public boolean noPhysics;
    private boolean removed;
    private boolean shiftKeyDown, sprinting, swimming, invisible;
    private int remainingFireTicks;
    private int ticksFrozen;
    private float walkDistance;
    @Nullable
    private Entity vehicle;
    /** While set, spawnAtLocation collects the drops here instead of adding them to the level. */
    @Nullable
    protected List<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    /** A client copy takes the id and UUID of the server's entity. */
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /** A synced value the server sent has been taken. */
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // --- position and motion ---

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** Height at the given fraction of the bounding box. */
    public double getY(double fraction) {
        return position.y + getBbHeight() * fraction;
    }

    public double getRandomX(double spread) {
        return position.x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * spread;
    }

    public double getRandomY() {
        return getY(random.nextDouble());
    }

    public double getRandomZ(double spread) {
        return position.z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * spread;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        setYRot(yRot);
        setXRot(xRot);
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public void snapTo(Vec3 pos) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        this.needsSync = true;
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public Vec3 getEyePosition(float partialTick) {
        double x = Mth.lerp(partialTick, xo, position.x);
        double y = Mth.lerp(partialTick, yo, position.y) + getEyeHeight();
        double z = Mth.lerp(partialTick, zo, position.z);
        return new Vec3(x, y, z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + getBbHeight(), position.z + w);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * This returns the body yaw, where Minecraft's base entity returns 0 for head rotation.
     */
    public float getYHeadRot() {
        return yRot;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(Mth.lerp(partialTick, xRotO, xRot), Mth.lerp(partialTick, yRotO, yRot));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = position.x - x, dy = position.y - y, dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // --- state queries ---

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Whether rays and projectiles can hit it: none by default. */
    public boolean isPickable() {
        return false;
    }

    public void discard() {
        this.removed = true;
    }

    /**
     * This is always false and ignores teams, whereas Minecraft's entity counts members of its own
     * team as allied.
     */
    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Any fluid in the block at the feet counts here, lava included, whereas Minecraft means water
     * only and tracks it with a flag set during its fluid checks.
     */
    public boolean isInWater() {
        return !level.getBlockState(blockPosition()).getFluidState().isEmpty();
    }

    /** Whether this side simulates the entity: the server, or the client for its own player. */
    public boolean isLocalInstanceAuthoritative() {
        return !level.isClientSide();
    }

    // --- fire, freezing, falling ---

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        if (!fireImmune()) remainingFireTicks = Math.max(remainingFireTicks, Mth.floor(seconds * 20.0F));
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public void resetFallDistance() {
        this.fallDistance = 0;
    }

    /** Landing after a fall; living entities take fall damage here. */
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        return false;
    }

    // --- riding ---

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        // Only this entity's vehicle field changes. The vehicle records no passenger and no ride
        // checks run, unlike Minecraft, where startRiding adds this entity to the vehicle's
        // passengers.
        if (vehicle == this || this.vehicle == vehicle) return false;
        if (this.vehicle != null) stopRiding();
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() {
        vehicle = null;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    // --- ticking ---

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        // A rider is set on top of the vehicle's box each tick, while Minecraft places riders at
        // the vehicle's passenger attachment points.
        if (vehicle != null) setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        // Water never puts the fire out here, unlike Minecraft.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !fireImmune() && level instanceof ServerLevel server) hurtServer(server, damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public double getGravity() {
        return getDefaultGravity();
    }

    protected void applyGravity() {
        double gravity = getGravity();
        if (gravity != 0.0) setDeltaMovement(deltaMovement.add(0.0, -gravity, 0.0));
    }

    /** Falls and slides: gravity, the move, then friction. */
    protected void travel() {
        applyGravity();
        move(deltaMovement);
        applyFriction();
    }

    /**
     * Ground friction is fixed at 0.546 on any block, while Minecraft scales it by the friction of
     * the block below, so ice slides further there.
     */
    protected void applyFriction() {
        double horizontal = onGround ? 0.546 : 0.91;
        setDeltaMovement(deltaMovement.x * horizontal, deltaMovement.y * 0.98, deltaMovement.z * horizontal);
    }

    /** Moves by the motion; stops at the face of a solid block met sideways, and on the top of the first solid block below and lands there. */
    public void move(Vec3 motion) {
        // Only whole solid cubes stop the box, upward motion passes through ceilings and nothing
        // steps up. Minecraft collides with each block's shape on all sides and lets walkers step
        // up.
        double hw = getBbWidth() / 2.0, x = position.x + motion.x, y = position.y + motion.y, z = position.z + motion.z;
        if (motion.x != 0 && !solidIn(position.x, position.z) && solidIn(x, position.z)) {
            x = motion.x > 0 ? Mth.floor(x + hw) - hw : Mth.floor(x - hw) + 1 + hw;
            setDeltaMovement(0.0, deltaMovement.y, deltaMovement.z);
        }
        if (motion.z != 0 && !solidIn(x, position.z) && solidIn(x, z)) {
            z = motion.z > 0 ? Mth.floor(z + hw) - hw : Mth.floor(z - hw) + 1 + hw;
            setDeltaMovement(deltaMovement.x, deltaMovement.y, 0.0);
        }
        boolean landed = false;
        if (motion.y <= 0) {
            int from = Mth.floor(position.y - 1.0E-6), to = Mth.floor(y);
            for (int by = from; by >= to; by--) {
                if (level.getBlockState(BlockPos.containing(x, by, z)).isSolid() && y < by + 1) {
                    y = by + 1;
                    landed = true;
                    break;
                }
            }
        }
        setPos(x, y, z);
        if (onGround && landed) {
            walkDistance += (float) Math.sqrt(motion.x * motion.x + motion.z * motion.z);
            if (walkDistance > 1.0F) {
                walkDistance = 0;
                BlockPos below = BlockPos.containing(x, y - 0.5, z);
                playStepSound(below, level.getBlockState(below));
            }
        }
        if (landed) {
            setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        }
        checkFallDamage(motion.y, landed);
        this.onGround = landed;
    }

    private boolean solidIn(double x, double z) {
        double hw = getBbWidth() / 2.0 - 1.0E-7;
        for (int bx = Mth.floor(x - hw); bx <= Mth.floor(x + hw); bx++) {
            for (int by = Mth.floor(position.y); by <= Mth.floor(position.y + getBbHeight() - 1.0E-7); by++) {
                for (int bz = Mth.floor(z - hw); bz <= Mth.floor(z + hw); bz++) {
                    if (level.getBlockState(new BlockPos(bx, by, bz)).isSolid()) return true;
                }
            }
        }
        return false;
    }

    protected void checkFallDamage(double dy, boolean landed) {
        if (landed) {
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= dy;
        }
        if (isInWater()) resetFallDistance();
    }

    /** A player's bounding box touched this entity. */
    public void playerTouch(net.minecraft.world.entity.player.Player player) {
    }

    public boolean isSpectator() {
        return false;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    public void handleEntityEvent(byte id) {
    }

    /**
     * No silent flag is checked here, while Minecraft skips the sound for a silent entity.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public net.minecraft.sounds.SoundSource getSoundSource() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        if (capturedDrops != null) capturedDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    // --- saving ---

    public void saveWithoutId(ValueOutput output) {
        output.putDouble("X", position.x);
        output.putDouble("Y", position.y);
        output.putDouble("Z", position.z);
        output.putDouble("MotionX", deltaMovement.x);
        output.putDouble("MotionY", deltaMovement.y);
        output.putDouble("MotionZ", deltaMovement.z);
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putDouble("fall_distance", fallDistance);
        output.putInt("Fire", remainingFireTicks);
        output.putBoolean("OnGround", onGround);
        output.putString("UUID", uuid.toString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0),
                input.getFloatOr("Yaw", 0), input.getFloatOr("Pitch", 0));
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        fallDistance = input.getDoubleOr("fall_distance", 0);
        remainingFireTicks = input.getIntOr("Fire", 0);
        onGround = input.getBooleanOr("OnGround", false);
        input.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        readAdditionalSaveData(input);
    }
}
