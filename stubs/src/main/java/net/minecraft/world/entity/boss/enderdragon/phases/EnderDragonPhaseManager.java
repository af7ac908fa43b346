// Stand-in for Minecraft's EnderDragonPhaseManager: holds the dragon's current phase; the server's is synced to the client's copy.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPhaseManager {
    private final EnderDragon dragon;
    private DragonPhaseInstance currentPhase;

    public EnderDragonPhaseManager(EnderDragon dragon) {
        this.dragon = dragon;
    }

    public void setPhase(EnderDragonPhase<?> phase) {
        this.currentPhase = () -> phase;
        if (!dragon.level().isClientSide()) {
            dragon.getEntityData().set(EnderDragon.DATA_PHASE, phase.getId());
        }
    }

    public DragonPhaseInstance getCurrentPhase() {
        return currentPhase;
    }
}
