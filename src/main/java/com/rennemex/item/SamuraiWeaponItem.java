/*
 * Base weapon item that every blade subclass builds on. Its WeaponProfile picks the swing and hit
 * sounds and decides whether the weapon can guard. A main-hand swing plays the swing sound. Each
 * landed hit reads the attacker's charge strength, plays the hit sound, and then calls the
 * onStrike hook that subclasses override. Right-clicking a guard-capable weapon in the main hand
 * starts a long use, records the guard start tick on the server, and plays the guard-raise sound.
 * Tooltips reflect the same profile.
 */
package com.rennemex.item;

import com.rennemex.combat.CombatState;
import com.rennemex.combat.WeaponSounds;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Base class for every blade in the line: swing and hit sounds, guard stance
 * via right-click, and tooltips that teach the style. Subclasses override
 * onStrike for the per-weapon talents.
 */
public class SamuraiWeaponItem extends Item {
    /**
     * The profile drives the sounds, whether the weapon can guard, the guard percentage, and the
     * parry tooltip.
     */
    private final WeaponProfile profile;

    public SamuraiWeaponItem(ToolMaterial tier, WeaponProfile profile, Properties props) {
        super(props);
        this.profile = profile;
    }

    @Override
    public boolean canPerformAction(ItemInstance stack, ItemAbility action) {
        // The base weapon reports only the sword-sweep ability.
        return action == ItemAbilities.SWORD_SWEEP; // sweeps like a sword
    }

    public WeaponProfile profile() {
        return profile;
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        // Off-hand swings play no sound.
        if (hand == InteractionHand.MAIN_HAND) {
            WeaponSounds.playSwing(entity, profile);
        }
        return false; // false keeps the normal swing
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // For players the strength is read from CombatState's recorded last attack strength. Any
        // other attacker counts as fully charged at 1.0, so mobs always pass charge checks such as
        // the 0.9 threshold in subclasses.
        float strength = attacker instanceof Player player ? CombatState.of(player).lastAttackStrength : 1.0f;
        WeaponSounds.playHit(target, profile, strength);
        // The hit sound plays before the talent, so it is heard even when the talent does nothing.
        onStrike(stack, target, attacker, strength);
    }

    /** Talent hook: called on every landed hit. 1.0 = full charge. */
    protected void onStrike(ItemStack stack, LivingEntity target, LivingEntity attacker, float strength) {}

    public boolean canGuard() {
        // A reduction of zero or below turns guarding off, which also switches off the block
        // animation, the use duration, and the use action.
        return profile.guardReduction() > 0;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return canGuard() ? ItemUseAnimation.BLOCK : ItemUseAnimation.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks keeps the use going until the player lets go of the button.
        return canGuard() ? 72000 : 0; // hold to guard
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the main hand can guard; an off-hand weapon, or one that cannot guard, passes so
        // other uses can take over.
        if (canGuard() && hand == InteractionHand.MAIN_HAND) {
            player.startUsingItem(hand);
            if (!level.isClientSide()) {
                // The guard start tick is recorded only on the server, from the player's
                // tickCount, and the client still starts the use animation.
                CombatState.of(player).guardStartTick = player.tickCount;
                WeaponSounds.playGuardRaise(player);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                               Consumer<Component> tip, TooltipFlag flag) {
        String key = getDescriptionId() + ".desc";
        tip.accept(Component.translatable(key).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        if (canGuard()) {
            // The reduction is shown as a whole percentage: 0.35 becomes 35. perfectParry picks
            // which guard line is used.
            tip.accept(Component.translatable(profile.perfectParry() ? "tooltip.samurai.guard_parry" : "tooltip.samurai.guard",
                    Math.round(profile.guardReduction() * 100)).withStyle(ChatFormatting.DARK_AQUA));
        }
        tip.accept(Component.translatable("tooltip.samurai.combo").withStyle(ChatFormatting.DARK_AQUA));
        tip.accept(Component.translatable("tooltip.samurai.ultimate").withStyle(ChatFormatting.GOLD));
    }
}
