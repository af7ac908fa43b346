package com.rennemex.item;

import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.network.DataSync;
import com.rennemex.registry.ModAttachments;
import com.rennemex.registry.ModSounds;
import com.rennemex.registry.ModTags;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Samurai wings: glide like an elytra, worn in the chest slot or — by
 * right-clicking — in the back gear slot, and give a little extra lift while
 * flying near level.
 */
public class SamuraiElytraItem extends Item {
    /** Extra upward speed per tick while gliding near level. */
    public static final double GLIDE_LIFT = 0.012;

    public SamuraiElytraItem(Properties props) {
        super(props);
    }

    /** Durable, epic, a chest-equippable glider repaired with dragon scale. */
    public static Properties properties() {
        // A durability item has a stack size of one.
        Properties props = new Properties().durability(864).rarity(Rarity.EPIC);
        // GLIDER makes it fly like an elytra; setDamageOnHurt(false) keeps hits taken from wearing
        // it down.
        props.component(DataComponents.GLIDER, Unit.INSTANCE)
                .component(DataComponents.EQUIPPABLE, Equippable
                        .builder(EquipmentSlot.CHEST).setEquipSound(ModSounds.ELYTRA_DEPLOY.holder())
                        .setDamageOnHurt(false).build())
                .repairable(ModTags.REPAIRS_DRAGON_SCALE);
        return props;
    }

    /** Runs the wings' flight tick while the player glides on them. */
    public static void glideTick(Player player) {
        // flightStack may be the chest or the back slot; the lift runs only when that stack is
        // these wings.
        if (player.isFallFlying() && SamuraiWings.flightStack(player).getItem() instanceof SamuraiElytraItem wings) {
            ItemStack stack = SamuraiWings.flightStack(player);
            int ticks = player.getFallFlyingTicks();
            wings.flightTick(stack, player, ticks);
        }
    }

    /** Per-tick glide hook. Returns true = keep gliding. */
    private boolean flightTick(ItemStack stack, LivingEntity entity, int ticks) {
        // players are lifted on their own client; other entities wherever they tick
        if (!(entity instanceof Player p) || p.isLocalPlayer()) {
            // lift only while pointed near the horizon
            float pitch = entity.getXRot();
            // Negative pitch is looking up, so the lift applies from 30 degrees up to 25 degrees
            // down.
            if (pitch > -30f && pitch < 25f) {
                Vec3 v = entity.getDeltaMovement();
                double speed = v.horizontalDistance();
                // Lift scales with horizontal speed, capped at 1: at 0.5 blocks per tick it adds
                // 0.006.
                entity.setDeltaMovement(v.x, v.y + GLIDE_LIFT * Math.min(1, speed), v.z);
            }
        }
        // resync the gear once a second while the back-slot wings fly
        if (!entity.level().isClientSide() && entity instanceof Player p && ticks % 20 == 0
                && SamuraiWings.back(p) == stack) {
            DataSync.sync(p, ModAttachments.GEAR);
        }
        // Always true; these wings never end a glide themselves.
        return true; // still gliding
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // The client only reports success; the swap happens on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        SamuraiGear gear = SamuraiProgress.gear(player);
        // Copied before the slot is overwritten, otherwise the old back item would be lost.
        ItemStack loose = gear.back().copy();
        // the held stack becomes the wings; whatever sat in the back slot
        // comes back into your hands
        gear.setStackInSlot(SamuraiGear.BACK_SLOT,
                held.copyWithCount(1));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.ELYTRA_DEPLOY.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);
        player.awardStat(Stats.ITEM_USED.get(this));
        held.shrink(1);
        // With a stack size of one the held stack is empty here, so the hand receives the old back
        // item, which may itself be empty.
        return InteractionResult.CONSUME.heldItemTransformedTo(held.isEmpty() ? loose : held);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                               Consumer<Component> tip, TooltipFlag flag) {
        tip.accept(Component.translatable("item.samurai.samurai_elytra.desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tip.accept(Component.translatable("item.samurai.samurai_elytra.back").withStyle(ChatFormatting.GOLD));
        tip.accept(Component.translatable("item.samurai.samurai_elytra.flap").withStyle(ChatFormatting.DARK_AQUA));
        tip.accept(Component.translatable("item.samurai.samurai_elytra.maneuvers").withStyle(ChatFormatting.DARK_AQUA));
    }
}
