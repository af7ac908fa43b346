/*
 * Throws one star per use, or up to three in a fan while sneaking, never more than the stack
 * holds. Stars are spawned only on the server, while the sound, the stat, consuming the thrown
 * count and the cooldown run on both sides. A use made during the cooldown fails at once.
 */
package com.rennemex.item;

import com.rennemex.Compat;
import com.rennemex.entity.ShurikenEntity;
import com.rennemex.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 手裏剣 — throwing stars. A click throws one; sneaking throws a fan of
 * three at once, spread to either side.
 */
public class ShurikenItem extends Item {
    public static final int FAN = 3;
    public static final float FAN_SPREAD = 10.0F;
    public static final float VELOCITY = 2.5F;

    public ShurikenItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (Compat.onCooldown(player, this)) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = player.getItemInHand(hand);
        // A fan is capped by the stack: sneaking with 2 stars throws 2.
        int count = player.isShiftKeyDown() ? Math.min(FAN, stack.getCount()) : 1;
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.SHURIKEN_THROW.get(),
                SoundSource.PLAYERS, 0.6F, 0.9F + level.getRandom().nextFloat() * 0.3F);
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < count; i++) {
                // Centres the fan on the look direction: for 3 stars the offsets are -10, 0 and
                // +10 degrees of yaw, for 2 stars -5 and +5.
                float offset = count == 1 ? 0.0F : (i - (count - 1) / 2.0F) * FAN_SPREAD;
                // Each star carries its own one-item copy of the stack, taken before the stack is
                // reduced.
                ShurikenEntity star = new ShurikenEntity(server, player, stack.copyWithCount(1));
                star.shootFromRotation(player, player.getXRot(), player.getYRot() + offset, 0.0F, VELOCITY, 1.0F);
                server.addFreshEntity(star);
            }
        }
        player.awardStat(Stats.ITEM_USED.get(this));
        Compat.consume(stack, count, player);
        // A fan waits 14 before the next use, a single throw only 4.
        Compat.cooldown(player, this, count == 1 ? 4 : 14);
        return Compat.success(level.isClientSide());
    }
}
