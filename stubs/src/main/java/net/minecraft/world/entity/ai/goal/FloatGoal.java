// Stand-in for Minecraft's FloatGoal: jump to stay afloat in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, lava and water depth are ignored here.
        return mob.isInWater();
    }

    @Override
    public void tick() {
        mob.setJumping(true);
    }

    @Override
    public void stop() {
        mob.setJumping(false);
    }
}
