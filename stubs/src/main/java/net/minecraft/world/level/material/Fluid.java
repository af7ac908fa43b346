// Stand-in for Minecraft's Fluid: a fluid kind with its source state.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState source = new FluidState(this, true);

    public FluidState defaultFluidState() {
        return source;
    }
}
