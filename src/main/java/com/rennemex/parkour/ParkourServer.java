package com.rennemex.parkour;

import com.rennemex.Compat;
import com.rennemex.SamuraiConfig;
import com.rennemex.armor.ArmorSet;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.Element;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.entity.WaveSlashEntity;
import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.item.SamuraiWeaponItem;
import com.rennemex.item.SamuraiWings;
import com.rennemex.network.DataSync;
import com.rennemex.network.ModNetwork;
import com.rennemex.network.ParkourAnimPayload;
import com.rennemex.registry.ModAttachments;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Server verdicts on the movement keys: is this allowed, and what else happens. Costs lean
 * on vanilla rather than inventing a stat - exhaustion is the stamina, durability is the
 * gear, agility XP is the payoff.
 */
public final class ParkourServer {

    /** Ticks of dodge protection granted by a dodge. */
    public static final int DODGE_IFRAMES = 7;
    /** How long a roll request stays valid for a landing. */
    public static final int ROLL_WINDOW = 14;
    /** Wing flaps have their own clock - they never touch the dodge cooldown. */
    public static final int FLAP_COOLDOWN = 30;
    /** Nature dash on its own cooldown too. */
    public static final int DASH_COOLDOWN = 40;
    /** How far an animation relay travels. */
    public static final double RELAY_RADIUS = 160.0;
    /** Extra cooldown after an aerial manoeuvre, on top of its animation length. */
    public static final int MANEUVER_COOLDOWN = 10;
    /** Minimum charge time before a release fires the ultimate. */
    public static final int ULT_MIN_CHARGE = 20;
    /** Between two full wave slashes. */
    public static final int ULT_COOLDOWN = 160;
    /** A climb reports a step each five ticks; one sooner is not counted. */
    public static final int CLIMB_STEP_TICKS = 5;

    private ParkourServer() {
    }

    /** Better footwork recovers sooner - and that is the agility return on this skill. */
    public static int dodgeCooldown(Player player) {
        // Integer halving: agility level 0 gives 16 ticks, level 5 gives 14, and level 16 or more
        // hits the 8-tick floor.
        return Math.max(8, 16 - SamuraiProgress.agilityLevel(player) / 2);
    }

    public static void handle(ServerPlayer player, ParkourAction action, float value) {
        if (player.isSpectator() || !player.isAlive()) {
            return;
        }
        CombatState state = CombatState.of(player);
        ServerLevel level = Compat.serverLevel(player);
        // Every next*Tick field holds a player.tickCount value and is compared against this.
        int now = player.tickCount;

        switch (action) {
            case CLIMB_START -> {
                if (!SamuraiConfig.flag(SamuraiConfig.WALL_CLIMB) || !againstWall(player)) {
                    return;
                }
                state.climbing = true;
                // Fall distance is reset on start, on each step and on mantle, so after letting go
                // the fall counts only from the last of these.
                player.resetFallDistance();
                relay(player, action);
            }
            case CLIMB_STEP -> {
                // Like the other cooldown checks, this accepts a request up to two ticks before
                // the stored tick.
                if (!state.climbing || now < state.nextClimbStepTick - 2 || !againstWall(player)) {
                    return;
                }
                // The next step is counted from acceptance. With the two-tick allowance, steps can
                // be as close as three ticks apart.
                state.nextClimbStepTick = now + CLIMB_STEP_TICKS;
                // Each climb step costs a little stamina.
                player.resetFallDistance();
                // value comes from the client: above 0.5 picks the wood sound, anything else
                // stone. Steps are not relayed, so others only hear them.
                playForOthers(player, value > 0.5F ? ModSounds.WOOD_CLIMB.get() : ModSounds.STONE_CLIMB.get(), 0.7F);
                player.causeFoodExhaustion(0.02F);
                award(player, action);
            }
            case CLIMB_END -> {
                // Accepted without checks, so a climb can always be dropped.
                state.climbing = false;
                relay(player, action);
            }
            case MANTLE -> {
                if (!state.climbing || !againstWall(player)) {
                    return;
                }
                state.climbing = false;
                player.resetFallDistance();
                playForOthers(player, ModSounds.MANTLE.get(), 0.8F);
                relay(player, action);
                award(player, action);
            }
            case SIDE_FLIP_LEFT, SIDE_FLIP_RIGHT, BACKFLIP, FORWARD_ROLL -> {
                if (!SamuraiConfig.flag(SamuraiConfig.ACROBATICS) || now < state.nextDodgeTick - 2) {
                    return;
                }
                // All four flips share nextDodgeTick, so one flip puts the others on cooldown too.
                state.nextDodgeTick = now + dodgeCooldown(player);
                state.dodgeUntilTick = now + DODGE_IFRAMES;
                player.causeFoodExhaustion(0.25F);
                playForOthers(player, action == ParkourAction.FORWARD_ROLL ? ModSounds.COMBAT_ROLL.get() : ModSounds.FLIP.get(), 0.9F);
                relay(player, action);
                award(player, action);
            }
            // The roll is not executed here: this only records the request, and the fall event spends it.
            case ROLL_REQUEST -> state.rollRequestTick = now;
            case CLIFF_FLIP -> {
                // Only in the air, and on the manoeuvre clock: the flip plays out before the dive and the wings.
                if (player.onGround() || now < state.nextManeuverTick - 2) {
                    return;
                }
                // The cliff flip and the aerial manoeuvres share nextManeuverTick. A cliff flip
                // locks them for 18 + 10 = 28 ticks, an aerial loop for 30 + 10 = 40.
                state.nextManeuverTick = now + action.animTicks + MANEUVER_COOLDOWN;
                playForOthers(player, ModSounds.WIND_DIVE.get(), 1.0F);
                relay(player, action);
                award(player, action);
            }
            // Relayed with no conditions and no reward.
            case DIVE -> relay(player, action);
            case ELYTRA_DEPLOY -> {
                // Only while already fall-flying; a deploy request on the ground does nothing.
                if (!player.isFallFlying()) {
                    return;
                }
                playForOthers(player, ModSounds.ELYTRA_DEPLOY.get(), 1.0F);
                relay(player, action);
                award(player, action);
            }
            case WING_FLAP -> {
                // Own clock, separate from the dodge cooldown.
                ItemStack wings = SamuraiWings.flightStack(player);
                if (!player.isFallFlying() || now < state.nextFlapTick - 2
                        || !(wings.getItem() instanceof SamuraiElytraItem)) {
                    return;
                }
                state.nextFlapTick = now + FLAP_COOLDOWN;
                player.causeFoodExhaustion(0.6F);
                // Powered wings pay in durability: the gear is part of the cost.
                wings.hurtAndBreak(1, player, EquipmentSlot.CHEST);
                if (SamuraiWings.onBack(player)) {
                    DataSync.sync(player, ModAttachments.GEAR);
                }
                playForOthers(player, ModSounds.WING_FLAP.get(), 1.0F);
                relay(player, action);
            }
            case AERIAL_ROLL_LEFT, AERIAL_ROLL_RIGHT, AERIAL_LOOP -> {
                // Plain fall-flying is not enough: flightStack must also hold a SamuraiElytraItem.
                if (!player.isFallFlying()
                        || !(SamuraiWings.flightStack(player).getItem() instanceof SamuraiElytraItem)
                        || now < state.nextManeuverTick - 2) {
                    return;
                }
                state.nextManeuverTick = now + action.animTicks + MANEUVER_COOLDOWN;
                state.dodgeUntilTick = now + DODGE_IFRAMES;
                player.causeFoodExhaustion(0.3F);
                playForOthers(player, ModSounds.AERIAL_ROLL.get(), 1.0F);
                relay(player, action);
                award(player, action);
            }
            case ULT_CHARGE -> {
                // Charging is free; the cooldown starts with the release.
                if (player.getMainHandItem().getItem() instanceof SamuraiWeaponItem
                        && now >= state.nextUltTick) {
                    // There is no two-tick allowance here. A repeated charge restamps
                    // ultChargeStart, restarting the ULT_MIN_CHARGE count.
                    state.ultCharging = true;
                    state.ultChargeStart = now;
                    playForOthers(player, ModSounds.ULT_CHARGE.get(), 0.8F);
                    relay(player, action);
                }
            }
            case ULT_CANCEL -> {
                if (state.ultCharging) {
                    state.ultCharging = false;
                    relay(player, action);
                }
            }
            case ULT_RELEASE -> {
                if (!state.ultCharging) {
                    return;
                }
                // Cleared before the checks, so every release ends the charge whether or not it
                // fires.
                state.ultCharging = false;
                // Weapon and cooldown are checked again, since the held item can change while
                // charging.
                if (now - state.ultChargeStart >= ULT_MIN_CHARGE && now >= state.nextUltTick
                        && player.getMainHandItem().getItem() instanceof SamuraiWeaponItem) {
                    fireUltimate(player);
                } else {
                    // Too quick to count: drop the stance without playing the full release.
                    relay(player, ParkourAction.ULT_CANCEL);
                }
            }
            // Needs the full VERDANT_FOREST set.
            case NATURE_DASH -> {
                // Own clock, separate from the manoeuvre cooldown.
                if (ArmorSet.fullSetOf(player) != ArmorSet.VERDANT_FOREST || now < state.nextDashTick - 2) {
                    return;
                }
                state.nextDashTick = now + DASH_COOLDOWN;
                state.dodgeUntilTick = now + DODGE_IFRAMES;
                playForOthers(player, ModSounds.NATURE_DASH.get(), 1.0F);
                level.sendParticles(ModParticles.LEAF_DASH.get(), player.getX(), player.getY() + 0.8, player.getZ(),
                        24, 0.4, 0.5, 0.4, 0.05);
                relay(player, action);
                award(player, action);
            }
        }
    }

    /** Server only - spawns the wave slash and starts the ultimate cooldown. */
    public static WaveSlashEntity fireUltimate(ServerPlayer player) {
        CombatState state = CombatState.of(player);
        ServerLevel level = Compat.serverLevel(player);
        // The cooldown starts at release: the next charge is refused for 160 ticks.
        state.nextUltTick = player.tickCount + ULT_COOLDOWN;
        // Attack damage 6 gives 6 * 1.5 + 4 = 13.
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5F + 4.0F;
        WaveSlashEntity wave = new WaveSlashEntity(level, player, Element.of(player), damage);
        level.addFreshEntity(wave);
        // Heavy stamina cost, and the blade wears with it.
        player.causeFoodExhaustion(2.0F);
        player.getMainHandItem().hurtAndBreak(3, player, EquipmentSlot.MAINHAND);
        playForOthers(player, ModSounds.ULT_RELEASE.get(), 1.2F);
        relay(player, ParkourAction.ULT_RELEASE);
        // Shake the screens of players nearby.
        ModNetwork.shakeAround(level, player.position(), 12.0, 0.5F, 10);
        return wave;
    }

    public static void playForOthers(ServerPlayer player, SoundEvent sound, float volume) {
        // Passing the player as the source leaves them out of the broadcast. Pitch varies between
        // 0.95 and 1.05.
        player.level().playSound(player, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, 0.95F + player.getRandom().nextFloat() * 0.1F);
    }

    /** Everyone who could see the move gets the cue to play it on this player. */
    public static void relay(ServerPlayer player, ParkourAction action) {
        ModNetwork.sendToNearby(player, RELAY_RADIUS, new ParkourAnimPayload(player.getId(), action));
    }

    /** A wall within the client's reach at the player's sides, clear of the floor and ceiling: what a climb holds on to. */
    private static boolean againstWall(ServerPlayer player) {
        // The box grows 0.5 on each horizontal side and shrinks 0.1 at top and bottom. Any block
        // collision inside it counts as a wall.
        return !player.level().noCollision(player, player.getBoundingBox().inflate(0.5, -0.1, 0.5));
    }

    private static void award(ServerPlayer player, ParkourAction action) {
        if (action.agilityXp > 0) {
            SamuraiProgress.addAgility(player, action.agilityXp);
        }
    }
}
