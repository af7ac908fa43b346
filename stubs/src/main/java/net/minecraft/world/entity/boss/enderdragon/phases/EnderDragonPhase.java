// Stand-in for Minecraft's EnderDragonPhase: the named phases of the ender dragon.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhase<T extends DragonPhaseInstance> {
    public static final EnderDragonPhase<DragonPhaseInstance> HOLDING_PATTERN = new EnderDragonPhase<>(0, "HoldingPattern");
    public static final EnderDragonPhase<DragonPhaseInstance> STRAFE_PLAYER = new EnderDragonPhase<>(1, "StrafePlayer");
    public static final EnderDragonPhase<DragonPhaseInstance> SITTING_FLAMING = new EnderDragonPhase<>(5, "SittingFlaming");
    public static final EnderDragonPhase<DragonPhaseInstance> SITTING_SCANNING = new EnderDragonPhase<>(6, "SittingScanning");
    public static final EnderDragonPhase<DragonPhaseInstance> SITTING_ATTACKING = new EnderDragonPhase<>(7, "SittingAttacking");

    private final int id;
    private final String name;

    private EnderDragonPhase(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name + " (#" + id + ")";
    }
}
