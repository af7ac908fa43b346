// Stand-in for Minecraft's ClipContext: a ray between two points and what it stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext context) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        // The entity is ignored and an empty collision context is used, where Minecraft builds the
        // context from that entity.
        this(from, to, block, fluid, CollisionContext.empty());
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public boolean stopsAt(BlockState state) {
        if (!state.getFluidState().isEmpty()) {
            return fluid == Fluid.ANY || fluid == Fluid.SOURCE_ONLY && state.getFluidState().isSource();
        }
        return block == Block.OUTLINE ? !state.isAir() : state.blocksMotion();
    }

    public enum Block {
        COLLIDER, OUTLINE
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY
    }
}
