// Stand-in for Minecraft's LightningBolt: strikes the entities around it on its first tick (unless visual only), then fades.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    @Override
    public void tick() {
        super.tick();
        // The search box spans 6 blocks below to 6 above, where Minecraft's spans 3 below to 9
        // above, and no fire is placed in blocks.
        if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel server) {
            for (Entity e : server.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(3.0, 6.0, 3.0), e -> e != this && e.isAlive())) {
                e.igniteForSeconds(8.0F);
                e.hurtServer(server, damageSources().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }
}
