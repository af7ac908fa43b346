// Stand-in for Minecraft's EnderDragonPhaseManager: holds the dragon's current phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPhaseManager {
    private DragonPhaseInstance currentPhase;

    public EnderDragonPhaseManager(EnderDragon dragon) {
    }

    public void setPhase(EnderDragonPhase<?> phase) {
        this.currentPhase = () -> phase;
    }

    public DragonPhaseInstance getCurrentPhase() {
        return currentPhase;
    }
}
