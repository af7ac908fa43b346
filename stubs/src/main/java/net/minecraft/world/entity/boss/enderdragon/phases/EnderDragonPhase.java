// Stand-in for Minecraft's EnderDragonPhase: the named phases of the ender dragon.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhase<T extends DragonPhaseInstance> {
    private static final EnderDragonPhase<?>[] BY_ID = new EnderDragonPhase<?>[8];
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
        BY_ID[id] = this;
    }

    /** The phase with this id, as the synced phase names it; holding pattern for an unknown id. */
    public static EnderDragonPhase<?> getById(int id) {
        return id >= 0 && id < BY_ID.length && BY_ID[id] != null ? BY_ID[id] : HOLDING_PATTERN;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name + " (#" + id + ")";
    }
}
