// Stand-in for Minecraft's IronGolem: the base of the iron golem (the mod only tests for it).
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class IronGolem extends PathfinderMob {
    protected IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }
}
