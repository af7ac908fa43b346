/*
 * A longbow that needs ammo, or infinite materials, to start drawing, and shoots on release. Power
 * grows with draw time and reaches 1 after 30 ticks. Power sets the arrow's speed and the release
 * pitch, and only a full draw makes the arrow critical. The arrow, tool wear and ammo use happen
 * only on the server, while the release sound and the stat happen on both sides.
 */
package com.rennemex.item;

import com.rennemex.Compat;
import com.rennemex.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 弓 — the tall longbow. A slower draw than a bow (30 ticks to full), but a
 * full draw looses a heavier, faster, always-critical arrow.
 */
public class YumiBowItem extends BowItem {
    public static final int FULL_DRAW = 30;
    public static final float DAMAGE_BONUS = 1.3F;
    public static final float VELOCITY = 3.6F;

    public YumiBowItem(Properties props) {
        super(props);
    }

    /** Draw power 0..1 after {@code useTicks} of drawing; 1 at {@link #FULL_DRAW}. */
    public static float yumiPower(int useTicks) {
        float f = useTicks / (float) FULL_DRAW;
        // The curve (f² + 2f) / 3 with f = ticks / 30: 15 ticks gives f = 0.5 and power (0.25 + 1)
        // / 3 ≈ 0.42, 30 ticks gives exactly 1, and longer draws are capped at 1.
        return Math.min(1.0F, (f * f + f * 2.0F) / 3.0F);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // With no ammo the draw never starts, unless the player has infinite materials.
        if (player.getProjectile(stack).isEmpty() && !player.hasInfiniteMaterials()) {
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.YUMI_DRAW.get(),
                SoundSource.PLAYERS, 0.8F, 1.0F);
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return false;
        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty()) return false;
        // The use duration minus the ticks left is how long the bow was held drawn.
        float power = yumiPower(getUseDuration(stack, entity) - timeLeft);
        // A release under 0.1 fires nothing and plays nothing: 4 ticks give ≈ 0.095, so at least 5
        // ticks (≈ 0.12) are needed.
        if (power < 0.1F) return false;
        if (level instanceof ServerLevel server) {
            // Ammo whose item is not an ArrowItem is shot as a plain arrow.
            ArrowItem arrowItem = ammo.getItem() instanceof ArrowItem item ? item : (ArrowItem) Items.ARROW;
            AbstractArrow arrow = arrowItem.createArrow(server, ammo, player, stack);
            // The arrow's usual base damage is scaled by 1.3, so 2.0 becomes 2.6.
            arrow.setBaseDamage(Compat.baseDamage(arrow) * DAMAGE_BONUS);
            // Power is 1.0 only after the cap in yumiPower, so only draws of 30 ticks or more are
            // critical.
            arrow.setCritArrow(power == 1.0F);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * VELOCITY, 0.5F);
            server.addFreshEntity(arrow);
            // Wear goes to the hand that was drawing the bow.
            Compat.damageTool(stack, 1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
            Compat.consume(ammo, 1, player);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.YUMI_RELEASE.get(),
                SoundSource.PLAYERS, 1.0F, 0.9F + power * 0.2F);
        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }
}
