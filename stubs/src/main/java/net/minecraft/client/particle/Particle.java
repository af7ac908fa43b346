// Stand-in for Minecraft's Particle: position, motion, gravity, friction and age of one particle.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Aging, gravity, friction and ground slowdown follow the game's particle, but this stub has no
 * bounding box: a move only tests the block at the new position when going down, and nothing stops
 * sideways or upward motion.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7F;
            zd *= 0.7F;
        }
    }

    /** Moves by the given amount; with physics, a solid block below stops the fall. */
    public void move(double dx, double dy, double dz) {
        if (hasPhysics && dy < 0.0) {
            BlockPos below = new BlockPos(Mth.floor(x + dx), Mth.floor(y + dy), Mth.floor(z + dz));
            if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
                dy = below.getY() + 1.0 - y;
                yd = 0.0;
                onGround = true;
            } else {
                onGround = false;
            }
        }
        setPos(x + dx, y + dy, z + dz);
    }

    public abstract void extract(QuadParticleRenderState state, Camera camera, float partialTick);

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
