// Stand-in for Minecraft's PathNavigation: walks a mob straight toward a point or an entity (no path search), jumping up single blocks.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    @Nullable
    private Vec3 targetPos;
    @Nullable
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        // Always returns true in this stub; Minecraft returns false when no path can be found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speed;
        return true;
    }

    public void stop() {
        this.targetPos = null;
        this.targetEntity = null;
    }

    public boolean isDone() {
        return targetPos == null && targetEntity == null;
    }

    @Nullable
    public Vec3 getTargetPos() {
        return targetEntity != null ? targetEntity.position() : targetPos;
    }

    public void tick() {
        Vec3 target = getTargetPos();
        if (target == null) return;
        if (targetEntity != null && !targetEntity.isAlive()) {
            stop();
            return;
        }
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double reach = Math.max(0.5, mob.getBbWidth() * 0.5 + (targetEntity != null ? targetEntity.getBbWidth() * 0.5 : 0));
        if (dist < reach) {
            Vec3 m = mob.getDeltaMovement();
            mob.setDeltaMovement(0.0, m.y, 0.0);
            if (targetEntity == null) stop();
            return;
        }
        double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier * 0.45;
        Vec3 m = mob.getDeltaMovement();
        // Motion is set directly here, where Minecraft follows a computed path through the mob's
        // move control.
        mob.setDeltaMovement(dx / dist * speed, m.y, dz / dist * speed);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        BlockPos ahead = BlockPos.containing(mob.getX() + dx / dist * 0.8, mob.getY(), mob.getZ() + dz / dist * 0.8);
        mob.setJumping(mob.onGround() && mob.level().getBlockState(ahead).isSolid() && !mob.level().getBlockState(ahead.above()).isSolid());
    }
}
