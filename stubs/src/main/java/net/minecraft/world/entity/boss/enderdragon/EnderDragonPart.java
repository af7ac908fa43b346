// Stand-in for Minecraft's EnderDragonPart: a piece of the dragon's body, with its own position.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.phys.Vec3;

/**
 * A plain object with a size and a position, unlike the game's dragon part, which is an entity.
 */
public class EnderDragonPart {
    private final float width, height;
    public double xo, yo, zo;
    private Vec3 position = Vec3.ZERO;

    public EnderDragonPart(float width, float height) {
        this.width = width;
        this.height = height;
    }

    void moveTo(Vec3 pos) {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        position = pos;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }
}
