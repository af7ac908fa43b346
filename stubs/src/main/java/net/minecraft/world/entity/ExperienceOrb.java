// Stand-in for Minecraft's ExperienceOrb: experience points that go to the player who touches them.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityTypes.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** Spawns orbs worth the amount in total. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            // Orb sizes stop at 37 here, while Minecraft's split has larger ones, so big awards
            // make more orbs in this stub.
            int value = amount >= 37 ? 37 : amount >= 17 ? 17 : amount >= 7 ? 7 : amount >= 3 ? 3 : 1;
            amount -= value;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, value));
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        travel();
        if (tickCount >= 6000) discard();
    }

    /** A player touching the orb takes its points. */
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || isRemoved()) return;
        player.giveExperiencePoints(value);
        discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any hit removes the orb, while Minecraft's orb has 5 health and is removed only once
        // that runs out.
        discard();
        return true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Value", value);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        value = input.getIntOr("Value", 0);
    }
}
