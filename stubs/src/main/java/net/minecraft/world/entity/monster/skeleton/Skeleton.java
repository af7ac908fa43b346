// Stand-in for Minecraft's Skeleton: a plain hostile mob that attacks players on sight.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    /** Undead: healing harms it and harming heals it. */
    @Override
    public boolean isInvertedHealAndHarm() {
        return true;
    }

    @Override
    protected void registerGoals() {
        registerMeleeHunterGoals();
    }
}
