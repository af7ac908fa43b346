// Stand-in for Minecraft's ProjectileUtil: what a projectile hits along its motion this tick.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** Walks the motion in small steps: the first solid block or entity passing the filter on the way, else a miss at the end. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.25));
        Vec3 start = projectile.position();
        for (int i = 1; i <= steps; i++) {
            Vec3 at = start.add(motion.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (projectile.level().getBlockState(pos).isSolid()) {
                return new BlockHitResult(at, entryFace(start.add(motion.scale((double) (i - 1) / steps)), pos, motion), pos, false);
            }
            for (Entity e : projectile.level().getEntitiesOfClass(Entity.class,
                    projectile.getBoundingBox().move(at.subtract(start)).inflate(0.3), e -> e != projectile && filter.test(e))) {
                return new EntityHitResult(e, at);
            }
        }
        Vec3 end = start.add(motion);
        return BlockHitResult.miss(end, entryFace(start, BlockPos.containing(end.x, end.y, end.z), motion), BlockPos.containing(end.x, end.y, end.z));
    }

    /** The face of the block that a step from the previous point went through. */
    private static Direction entryFace(Vec3 previous, BlockPos pos, Vec3 motion) {
        if (Math.floor(previous.x) != pos.getX()) return motion.x > 0 ? Direction.WEST : Direction.EAST;
        if (Math.floor(previous.y) != pos.getY()) return motion.y > 0 ? Direction.DOWN : Direction.UP;
        return motion.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
