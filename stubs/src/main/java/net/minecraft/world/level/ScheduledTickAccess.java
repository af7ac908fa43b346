// Stand-in for Minecraft's ScheduledTickAccess: schedules fluid ticks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess {
    /**
     * Only fluid ticks here; Minecraft's also schedules block ticks.
     */
    void scheduleTick(BlockPos pos, Fluid fluid, int delay);
}
