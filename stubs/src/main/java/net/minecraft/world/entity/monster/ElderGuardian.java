// Stand-in for Minecraft's ElderGuardian: the base of the elder guardian (the mod only tests for it).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ElderGuardian extends Monster {
    protected ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
        super(type, level);
    }
}
