/*
 * Gives each Player a lazily created SamuraiData and saves and loads it along with the vanilla
 * player data. Saving writes the data into a fresh CompoundTag and hands it to Compat.write.
 * Loading passes whatever Compat.read returns to load. Both hooks run at the tail of the vanilla
 * methods, after the player's own fields are handled.
 */
package com.rennemex.mixin;

import com.rennemex.Compat;
import com.rennemex.data.SamuraiData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Attaches {@link SamuraiData} to every Player and persists it with the player's save data. */
@Mixin(Player.class)
public abstract class PlayerDataMixin implements SamuraiData.Holder {

    @Unique
    private SamuraiData samurai$data;

    @Override
    public SamuraiData samurai$data() {
        // The data is created on first access, so a save or load that comes before any other call
        // still finds an instance. The cast through Object is needed because the mixin class is
        // not a Player at compile time.
        if (samurai$data == null) samurai$data = new SamuraiData((Player) (Object) this);
        return samurai$data;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void samurai$save(ValueOutput output, CallbackInfo ci) {
        CompoundTag tag = new CompoundTag();
        samurai$data().save((Player) (Object) this, tag);
        Compat.write(output, tag);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void samurai$load(ValueInput input, CallbackInfo ci) {
        samurai$data().load((Player) (Object) this, Compat.read(input));
    }
}
