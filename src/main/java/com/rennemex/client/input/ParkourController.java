/*
 * Runs client-side parkour once per client tick. It reads the dodge, jump and sneak keys and picks
 * a move from the player's state. It then sets the player's velocity directly, starts an animation
 * and a local sound, and reports the move to the server as a ParkourActionPayload. All state is
 * held in static fields that persist between ticks, and onClientTick is the only method that
 * advances it. Within a tick, gliding is handled and returns early; otherwise the order is
 * roll-catch or dodge, then mantle, climb or climb start, then cliff-flip and the dive that
 * follows it, which can deploy wings into a glide. The detectors wall, isCliffAhead and
 * groundWithin are block raycasts from the player's position.
 */
package com.rennemex.client.input;

import com.rennemex.Compat;
import com.rennemex.SamuraiConfig;
import com.rennemex.armor.ArmorSet;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.client.sound.WindGlideSound;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.item.SamuraiWings;
import com.rennemex.network.ModNetwork;
import com.rennemex.network.ParkourActionPayload;
import com.rennemex.network.SimpleActionPayload;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client side of the parkour system: key handling, detectors, movement impulses
 * and animation triggers.
 *
 * <p>Movement is applied locally and each action is reported to the server.</p>
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "samurai")
public final class ParkourController {

    private ParkourController() {}

    // Tunables
    public static final double CLIMB_SPEED = 0.2;
    /**
     * tickClimb plays a step sound when climbTicks is a multiple of this, so on climb ticks 5, 10,
     * 15 and so on, after the one played at the grab.
     */
    public static final int CLIMB_SOUND_INTERVAL = 5;
    /**
     * tickDive increments diveTicks before testing it, so the earliest auto-deploy attempt happens
     * on the 10th dive tick.
     */
    public static final int DIVE_DEPLOY_TICKS = 10;
    /**
     * Degrees of yaw per tick at full strafe: a full left strafe (+1) lowers yaw by 3.2, turning
     * the glide to the left.
     */
    public static final float BANK_TURN_RATE = 3.2f;
    /**
     * Depth in blocks that groundWithin casts downward; an aerial loop is refused if anything
     * solid or fluid lies within it.
     */
    public static final double LOOP_CLEARANCE = 14.0;

    // Ground / timing state
    private static boolean wasOnGround = true;
    /**
     * Previous tick's key states, used to turn held keys into single-tick press edges.
     */
    private static boolean wasJumpDown;
    private static boolean wasSneakDown;
    /**
     * The next* fields are absolute tickCount values; a move is allowed once player.tickCount
     * reaches them.
     */
    private static int nextDodgeTick;
    private static int nextFlapTick;
    private static int nextDashTick;
    /**
     * Sentinel far below any real tick so the roll-window tests fail until a roll is actually
     * requested.
     */
    private static int rollRequestTick = -1000;
    /**
     * Highest fallDistance seen during the current airtime; it is read on the landing tick to
     * choose between a roll and a soft landing, then set back to 0 while grounded.
     */
    private static float airFallDistance;
    /**
     * Previous tickCount; a smaller current value means a fresh player entity and triggers reset.
     */
    private static int lastTick;

    // Climb state
    private static boolean climbing;
    private static double climbStartY;
    /**
     * Height climbed since the last landing, summed across regrabs. For example, climb 2 blocks,
     * let go, then regrab and climb 1 more: climbGrabBase is 2 and climbUsed becomes 3. Landing
     * sets it back to 0.
     */
    private static double climbUsed;
    private static double climbGrabBase;
    private static int climbTicks;
    /**
     * Outward unit normal of the grabbed face. Climbing nudges along its negative, mantling moves
     * along its negative, and topping out pushes along it.
     */
    private static Vec3 wallNormal = Vec3.ZERO;

    // Mantle
    private static int mantleTicks = -1;

    // Cliff-flip + dive
    private static boolean cliffFlip;
    /**
     * Counts flip ticks up to CLIFF_FLIP.animTicks, after which the dive begins.
     */
    private static int cliffTicks;
    private static boolean diving;
    private static int diveTicks;
    /**
     * Horizontal unit direction of the plunge, bent 15% toward the look direction each dive tick.
     */
    private static Vec3 diveDir = Vec3.ZERO;
    /**
     * Keeps the roll hint to one message per airtime; it is cleared on landing and when a
     * cliff-flip starts.
     */
    private static boolean rollHintShown;

    // Aerial maneuver
    @Nullable private static ParkourAction maneuver;
    private static int maneuverTicks;
    private static int nextManeuverTick;
    /**
     * Horizontal facing captured when the maneuver starts, and held fixed for its whole arc.
     */
    private static Vec3 maneuverForward = Vec3.ZERO;
    /**
     * Speed at maneuver entry, at least 0.9; the loop keeps the velocity at exactly this
     * magnitude.
     */
    private static double maneuverSpeed;

    /**
     * The wind loop currently playing; a new one is created whenever this is null or stopped
     * during a glide.
     */
    @Nullable private static WindGlideSound glideSound;

    // ════════════════════════════════════════════════════════────────────────────
    // Public read-outs (HUD, animations)
    // ════════════════════════════════════════════════════════────────════════════

    /** 0..1 climb stamina remaining for the HUD bar, or -1 when not climbing. */
    public static float climbStamina(LocalPlayer player) {
        if (!climbing) return -1f;
        // Fraction of the climb budget left. Example: climbHeight 4 with climbUsed 1 gives 0.75.
        // The clamp holds 0 once the budget is overdrawn.
        return (float) Mth.clamp(1.0 - climbUsed / SamuraiProgress.climbHeight(player), 0.0, 1.0);
    }

    /** 0..1 dodge readiness for the HUD. */
    public static float dodgeReadiness(LocalPlayer player) {
        int cooldown = ParkourServer.dodgeCooldown(player);
        int remaining = nextDodgeTick - player.tickCount;
        // Example: cooldown 20 with 5 ticks remaining gives 1 - 5/20 = 0.75.
        return remaining <= 0 ? 1f : 1f - (float) remaining / cooldown;
    }

    /** True while the roll-catch window is open (dodge or sneak pressed during a fall). */
    public static boolean rollPrimed(LocalPlayer player) {
        // The window counts from the last roll request and never reports open while standing.
        return player.tickCount - rollRequestTick <= ParkourServer.ROLL_WINDOW && !player.onGround();
    }

    public static boolean isClimbing() { return climbing; }
    public static boolean isCliffFlipping() { return cliffFlip; }

    // ════════════════════════════════════════════════════════────────────────────
    // Main tick
    // ════════════════════════════════════════════════════════────────════════════

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Animation states advance every tick, even when there is no player, because this runs
        // before the null check.
        PlayerAnimState.tickAll();
        if (player == null || mc.level == null) { reset(); return; }
        // A new player entity (respawn, another dimension) counts its ticks from zero again: so do the clocks.
        if (player.tickCount < lastTick) reset();
        lastTick = player.tickCount;

        // Inventory hotkey only opens when no screen is showing
        while (SamuraiKeys.SAMURAI_INVENTORY.consumeClick()) {
            // The loop drains every queued press, so presses made while a screen is open are
            // discarded rather than carried over.
            if (mc.gui.screen() == null) {
                ModNetwork.sendToServer(SimpleActionPayload.of(SimpleActionPayload.Kind.OPEN_SAMURAI_INVENTORY));
            }
        }

        // All dodge clicks queued this tick collapse into one flag, so several presses in one tick
        // count as a single dodge.
        boolean dodgePressed = false;
        while (SamuraiKeys.DODGE.consumeClick()) dodgePressed = true;

        // Held jump/sneak are read off the player's current key presses
        boolean jumpDown = player.input.keyPresses.jump();
        // True only on the first tick the key is held. Holding jump across ticks 10 to 15 gives a
        // press on tick 10 alone.
        boolean jumpPressed = jumpDown && !wasJumpDown;
        boolean sneakDown = player.input.keyPresses.shift();
        boolean sneakPressed = sneakDown && !wasSneakDown;
        // The previous-key states are stored before any early return, so press edges stay correct
        // on the next tick.
        wasJumpDown = jumpDown;
        wasSneakDown = sneakDown;

        // Parkour is suspended in these states. Climbing ends without notifying the server, and
        // wasOnGround is still updated so that resuming does not fake a landing.
        if (player.isSpectator() || player.isPassenger() || player.getAbilities().flying
                || player.isSleeping() || !player.isAlive()) {
            endClimb(player, false);
            wasOnGround = player.onGround();
            return;
        }

        PlayerAnimState anim = PlayerAnimState.of(player);
        boolean onGround = player.onGround();

        // Wind audio follows the glide
        updateGlideSound(mc, player);

        // Landing transition
        if (onGround && !wasOnGround) {
            // A fall of 4 or more landed within the roll window becomes a combat roll: horizontal
            // speed is set to 0.45 along the facing and vertical speed is kept. Clearing
            // rollRequestTick stops one request from serving a second landing.
            if (airFallDistance >= 4f && player.tickCount - rollRequestTick <= ParkourServer.ROLL_WINDOW) {
                rollRequestTick = -1000;
                anim.start(ParkourAction.COMBAT_ROLL);
                play(player, ModSounds.COMBAT_ROLL.get(), 1f);
                Vec3 fwd = forward(player);
                player.setDeltaMovement(fwd.x * 0.45, player.getDeltaMovement().y, fwd.z * 0.45);
            } else if (airFallDistance >= 6f) {
                // Without a roll, falls of 6 or more get a soft-landing sound. Falls between 4 and
                // 6 without a roll make no sound here.
                play(player, ModSounds.SOFT_LANDING.get(), 0.6f);
            }
            // Landing refills the climb budget and ends any cliff-flip, dive or pending hint.
            climbUsed = 0;
            cliffFlip = false;
            diving = false;
            rollHintShown = false;
        }
        if (!onGround) {
            // Taking the max keeps the peak of the airtime even if fallDistance is zeroed mid-air
            // by climbing or maneuvers.
            airFallDistance = Math.max(airFallDistance, (float) player.fallDistance);
        } else {
            airFallDistance = 0f;
        }

        // ── Gliding takes over the routine body movement ──────────────────────
        if (player.isFallFlying()) {
            // A glide cancels climb, dive and flip. The climb ends without a server notice.
            endClimb(player, false);
            diving = false;
            cliffFlip = false;
            // Only a SamuraiElytraItem in the flight slot enables maneuvers and flaps; other wings
            // glide with plain vanilla control.
            boolean dragonWings = SamuraiWings.flightStack(player).getItem() instanceof SamuraiElytraItem;
            if (dragonWings) tickAerial(player, anim, dodgePressed);
            // A flap needs a fresh jump press, an elapsed flap cooldown and no maneuver in
            // progress.
            if (jumpPressed && player.tickCount >= nextFlapTick && dragonWings && maneuver == null) {
                nextFlapTick = player.tickCount + ParkourServer.FLAP_COOLDOWN;
                Vec3 look = player.getLookAngle();
                // Looking level adds 0.30 along the look and 0.45 upward; looking straight up adds
                // 0.65 upward. The vertical result is then capped at 0.9.
                Vec3 v = player.getDeltaMovement().add(look.x * 0.30, 0.45 + Math.max(0, look.y) * 0.2, look.z * 0.30);
                player.setDeltaMovement(v.x, Math.min(v.y, 0.9), v.z);
                anim.start(ParkourAction.WING_FLAP);
                play(player, ModSounds.WING_FLAP.get(), 1f);
                send(ParkourAction.WING_FLAP, 0f);
            }
            // wasOnGround is updated before this early return so landing detection stays correct.
            wasOnGround = onGround;
            return;
        }
        // Leaving the glide drops any maneuver in progress without starting its cooldown.
        maneuver = null;

        // ── Roll-catch: dodge or sneak mid-fall opens the window, landing in it converts into a roll ──
        boolean falling = !onGround && player.getDeltaMovement().y < -0.25 && player.fallDistance > 2.5;
        // While falling, dodge or sneak opens the roll window instead of dodging; a dodge only
        // fires on the else branch.
        if ((dodgePressed || sneakPressed) && falling && !climbing) {
            rollRequestTick = player.tickCount;
            send(ParkourAction.ROLL_REQUEST, 0f);
        } else if (dodgePressed && !climbing && SamuraiConfig.flag(SamuraiConfig.ACROBATICS)) {
            tryDodge(player, anim);
        }

        // ── Mantle scramble wins over climbing while it plays out ─────────────
        if (mantleTicks >= 0) {
            mantle(player);
        } else if (climbing) {
            // A climb starts only when airborne while holding jump and forward and not sneaking,
            // out of water, off ladders and not using an item. More than 0.3 blocks of climb
            // budget must remain, and the player must not be falling faster than 0.6.
            tickClimb(player, anim, jumpDown);
        } else if (!onGround && jumpDown && player.input.getMoveVector().y > 0.1f
                && !sneakDown && !player.isInWater() && !player.onClimbable()
                && !player.isUsingItem() && SamuraiConfig.flag(SamuraiConfig.WALL_CLIMB)
                && climbUsed < SamuraiProgress.climbHeight(player) - 0.3
                && player.getDeltaMovement().y > -0.6) {
            // The probe is taken 1.0 above the feet, roughly chest height.
            BlockHitResult wall = wall(player, 1.0);
            if (wall != null) startClimb(player, anim, wall);
        }

        // ── Cliff-flip when sprinting off an edge ─────────────────────────────
        if (!onGround && wasOnGround && !climbing && player.isSprinting() && !player.isInWater()) {
            // Only horizontal speed counts: more than 0.15 along its own direction, checked on the
            // first airborne tick.
            Vec3 h = player.getDeltaMovement().multiply(1, 0, 1);
            if (h.length() > 0.15 && isCliffAhead(player, h.normalize())) {
                startCliffFlip(player, anim, h.normalize());
            }
        }

        if (cliffFlip) {
            // When the flip animation length is reached, the flip hands off to the dive and the
            // server is told.
            if (++cliffTicks >= ParkourAction.CLIFF_FLIP.animTicks) {
                cliffFlip = false;
                diving = true;
                diveTicks = 0;
                anim.start(ParkourAction.DIVE);
                send(ParkourAction.DIVE, 0f);
            }
        } else if (diving) {
            tickDive(player, anim);
        }

        wasOnGround = onGround;
    }

    /**
     * Clears active moves and clocks. climbUsed, airFallDistance, maneuver and rollHintShown are
     * not touched, and no CLIMB_END is sent or animated.
     */
    private static void reset() {
        climbing = false;
        mantleTicks = -1;
        cliffFlip = false;
        diving = false;
        wasOnGround = true;
        nextDodgeTick = nextFlapTick = nextDashTick = nextManeuverTick = 0;
        rollRequestTick = -1000;
        if (glideSound != null) {
            // stopNow silences the wind at once, since otherwise nothing would stop it once the
            // reference is dropped.
            glideSound.stopNow();
            glideSound = null;
        }
    }

    // ════════════════════════════════════════════════════════────────────────────
    // Dodge
    // ════════════════════════════════════════════════════════────────════════════

    private static void tryDodge(LocalPlayer player, PlayerAnimState anim) {
        // Besides standing, the rising part of a jump also counts: upward velocity, already
        // airborne on the previous tick (wasOnGround is not yet updated here), and under 0.5 of
        // fall.
        boolean grounded = player.onGround() || player.getDeltaMovement().y > 0 && !wasOnGround && player.fallDistance < 0.5;
        if (!grounded || player.tickCount < nextDodgeTick || player.isInWater()) return;
        // Item use blocks a dodge unless the item in use is a shield being raised.
        if (player.isUsingItem() && !player.isBlocking()) return;

        float strafe = player.input.getMoveVector().x; // + = strafing left
        float fwd = player.input.getMoveVector().y;
        Vec3 forward = forward(player);
        // forward rotated 90°: facing +Z (yaw 0) gives left = +X.
        Vec3 left = new Vec3(forward.z, 0, -forward.x);

        ParkourAction move;
        Vec3 impulse;
        // Priority order: Verdant dash (needs forward input, the full set and its own cooldown),
        // then a left or right side flip, then a forward roll, and finally a backflip when there
        // is no input or only backward input.
        if (fwd > 0.1f && ArmorSet.fullSetOf(player) == ArmorSet.VERDANT_FOREST && player.tickCount >= nextDashTick) {
            // Verdant's signature: a forest sprint burst, on its own clock as on the server
            move = ParkourAction.NATURE_DASH;
            nextDashTick = player.tickCount + ParkourServer.DASH_COOLDOWN;
            // The dash impulse is 1.6 along the facing plus 0.18 upward.
            impulse = forward.scale(1.6).add(0, 0.18, 0);
            for (int i = 0; i < 12; i++) {
                // Twelve leaf particles spawn around the body and drift backward against the dash.
                player.level().addParticle(ModParticles.LEAF_DASH.get(),
                        player.getRandomX(0.6), player.getRandomY(), player.getRandomZ(0.6),
                        -forward.x * 0.2, 0.05, -forward.z * 0.2);
            }
            play(player, ModSounds.NATURE_DASH.get(), 1f);
        } else if (strafe > 0.1f) {
            move = ParkourAction.SIDE_FLIP_LEFT;
            // A side flip throws the player 0.72 sideways with a 0.44 lift.
            impulse = left.scale(0.72).add(0, 0.44, 0);
        } else if (strafe < -0.1f) {
            move = ParkourAction.SIDE_FLIP_RIGHT;
            impulse = left.scale(-0.72).add(0, 0.44, 0);
        } else if (fwd > 0.1f) {
            move = ParkourAction.FORWARD_ROLL;
            impulse = forward.scale(0.85).add(0, 0.12, 0);
        } else {
            move = ParkourAction.BACKFLIP;
            // A backflip throws the player 0.55 backward with a 0.56 lift.
            impulse = forward.scale(-0.55).add(0, 0.56, 0);
        }

        // The client applies the velocity itself and reports the move to the server.
        nextDodgeTick = player.tickCount + ParkourServer.dodgeCooldown(player);
        // The impulse replaces the current velocity instead of adding to it.
        player.setDeltaMovement(impulse.x, impulse.y, impulse.z);
        player.needsSync = true;
        anim.start(move);
        // The dash already played its own sound above.
        if (move != ParkourAction.NATURE_DASH) {
            play(player, move == ParkourAction.FORWARD_ROLL ? ModSounds.COMBAT_ROLL.get() : ModSounds.FLIP.get(), 0.9f);
        }
        send(move, 0f);
    }

    // ════════════════════════════════════════════════════════────────────────────
    // Wall climbing & mantling
    // ════════════════════════════════════════════════════════────────════════════

    private static void startClimb(LocalPlayer player, PlayerAnimState anim, BlockHitResult wall) {
        climbing = true;
        climbTicks = 0;
        climbStartY = player.getY();
        // Recording the budget already spent means a regrab continues from it rather than
        // refilling it.
        climbGrabBase = climbUsed;
        wallNormal = Compat.normal(wall.getDirection());
        anim.start(ParkourAction.CLIMB_START);
        send(ParkourAction.CLIMB_START, 0f);
        // One grip sound plays at the grab; later ones come from tickClimb every
        // CLIMB_SOUND_INTERVAL ticks.
        climbSound(player, wall);
    }

    private static void tickClimb(LocalPlayer player, PlayerAnimState anim, boolean jumpDown) {
        climbTicks++;
        // Only height gained counts toward the budget. Sliding below the grab point adds nothing,
        // and nothing is refunded either.
        climbUsed = climbGrabBase + Math.max(0, player.getY() - climbStartY);

        BlockHitResult chest = wall(player, 1.0);
        BlockHitResult feet = wall(player, 0.3);
        // Jump and forward must stay held. Standing is tolerated only for the first 4 climb ticks,
        // so a grab started near the floor survives.
        boolean keepGoing = jumpDown && player.input.getMoveVector().y > 0.1f
                && (!player.onGround() || climbTicks <= 4);
        if (!keepGoing) {
            endClimb(player, true);
            return;
        }
        if (chest == null && feet == null) {
            // Wall ran out under us — let go, we still have our momentum
            endClimb(player, true);
            return;
        }

        // Mantle when there is a wall at chest height, nothing at head height,
        // and room to stand on the ledge above.
        BlockHitResult head = wall(player, player.getEyeHeight() + 0.35);
        // A mantle needs wall at chest height, an open probe at eye height + 0.35, and two-high
        // free space above the chest block.
        if (chest != null && head == null && canStandOnLedge(player, chest)) {
            climbing = false;
            mantleTicks = 0;
            anim.start(ParkourAction.MANTLE);
            play(player, ModSounds.MANTLE.get(), 0.8f);
            send(ParkourAction.MANTLE, 0f);
            // Calling mantle now applies the first lift on this same tick.
            mantle(player);
            return;
        }
        // Budget spent: the player lets go with a 0.12 push away from the wall and a slight -0.05
        // drop.
        if (climbUsed >= SamuraiProgress.climbHeight(player)) {
            endClimb(player, true);
            Vec3 push = wallNormal.scale(0.12);
            player.setDeltaMovement(push.x, -0.05, push.z);
            return;
        }
        // Steady upward rate; the small inward nudge keeps the player against the wall
        Vec3 into = wallNormal.scale(-0.04);
        // Rises CLIMB_SPEED (0.2) per tick, pressed 0.04 into the wall; horizontal motion along
        // the wall is cancelled.
        player.setDeltaMovement(into.x, CLIMB_SPEED, into.z);
        // Zeroing the fall distance keeps a later release from counting the climbed height as a
        // fall.
        player.fallDistance = 0f;

        if (climbTicks % CLIMB_SOUND_INTERVAL == 0) {
            // The chest block sets the grip sound when present, otherwise the feet block.
            BlockHitResult grip = chest != null ? chest : feet;
            climbSound(player, grip);
        }
    }

    private static void endClimb(LocalPlayer player, boolean notify) {
        // Safe to call repeatedly, since it returns when not climbing. notify false still plays
        // CLIMB_END locally but sends nothing.
        if (!climbing) return;
        climbing = false;
        PlayerAnimState.of(player).start(ParkourAction.CLIMB_END);
        if (notify) send(ParkourAction.CLIMB_END, 0f);
    }

    private static void mantle(LocalPlayer player) {
        // Points into the wall, toward the ledge.
        Vec3 fwd = wallNormal.scale(-1);
        // Calls with ticks 0 to 4 lift 0.42 per tick with a slight inward drift. Ticks 5 to 8
        // carry 0.28 onto the ledge, keeping any upward speed. Ticks 9 and 10 leave velocity
        // alone.
        if (mantleTicks < 5) {
            player.setDeltaMovement(fwd.x * 0.04, 0.42, fwd.z * 0.04);
        } else if (mantleTicks < 9) {
            player.setDeltaMovement(fwd.x * 0.28, Math.max(0, player.getDeltaMovement().y), fwd.z * 0.28);
        }
        player.fallDistance = 0f;
        mantleTicks++;
        // Ends after 11 calls, or once grounded after at least 6.
        if (mantleTicks > 10 || (player.onGround() && mantleTicks > 5)) mantleTicks = -1;
    }

    private static boolean canStandOnLedge(LocalPlayer player, BlockHitResult wall) {
        Level level = player.level();
        BlockPos top = wall.getBlockPos();
        // For a hit block at height y, this tests y+1/y+2, y+2/y+3 and y+3/y+4; the first pair
        // with both collision shapes empty succeeds.
        for (int dy = 0; dy <= 2; dy++) {
            BlockPos pos = top.above(dy + 1);
            if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                    && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static void climbSound(LocalPlayer player, BlockHitResult grip) {
        BlockState state = player.level().getBlockState(grip.getBlockPos());
        // Wood-like sound types, or log, plank and leaf tags, choose the wood sound; everything
        // else uses stone.
        boolean wood = state.getSoundType(player.level(), grip.getBlockPos(), player) == SoundType.WOOD
                || state.getSoundType(player.level(), grip.getBlockPos(), player) == SoundType.CHERRY_WOOD
                || state.getSoundType(player.level(), grip.getBlockPos(), player) == SoundType.BAMBOO_WOOD
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.PLANKS)
                || state.is(BlockTags.LEAVES);
        play(player, wood ? ModSounds.WOOD_CLIMB.get() : ModSounds.STONE_CLIMB.get(), 0.7f);
        // The value tells the server the surface: 1 for wood, 0 for stone.
        send(ParkourAction.CLIMB_STEP, wood ? 1f : 0f);
    }

    // ════════════════════════════════════════════════════════────────────────────
    // Detectors
    // ════════════════════════════════════════════════════════────────════════════

    /** Climbable wall directly ahead at the given height above the feet, if any. */
    @Nullable
    public static BlockHitResult wall(LocalPlayer player, double height) {
        Vec3 fwd = forward(player);
        Vec3 from = player.position().add(0, height, 0);
        // Ray length is half the hitbox width plus 0.45; for a width of 0.6 that is 0.75 blocks
        // ahead.
        Vec3 to = from.add(fwd.scale(player.getBbWidth() * 0.5 + 0.45));
        BlockHitResult hit = player.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        // Floors and ceilings are rejected; only side faces can be climbed.
        if (!hit.getDirection().getAxis().isHorizontal()) return null;
        Vec3 normal = Compat.normal(hit.getDirection());
        // The face must oppose the facing within about 57°, so glancing walls are ignored.
        return normal.dot(fwd) < -0.55 ? hit : null;
    }

    /** True if no block or fluid sits within the configured drop distance ahead. */
    public static boolean isCliffAhead(LocalPlayer player, Vec3 dir) {
        int drop = SamuraiConfig.integer(SamuraiConfig.CLIFF_DROP);
        // Three sample points lie 1.5, 3.0 and 4.5 blocks ahead; any block or fluid hit under any
        // of them cancels the cliff.
        double[] lead = {1.5, 3.0, 4.5};
        for (double d : lead) {
            Vec3 from = player.position().add(dir.scale(d)).add(0, 0.5, 0);
            // Each ray starts 0.5 above feet level and ends drop blocks below it. With drop 5 it
            // spans from +0.5 to -5.
            Vec3 to = from.subtract(0, drop + 0.5, 0);
            BlockHitResult hit = player.level().clip(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player));
            if (hit.getType() != HitResult.Type.MISS) return false;
        }
        return true;
    }

    private static void startCliffFlip(LocalPlayer player, PlayerAnimState anim, Vec3 dir) {
        endClimb(player, true);
        cliffFlip = true;
        cliffTicks = 0;
        diveDir = dir;
        rollHintShown = false;
        // The launch clears the edge before the plunge takes over
        Vec3 v = player.getDeltaMovement();
        // Adds 0.25 along the run and a 0.32 hop above zero, even when the player is already
        // dropping.
        player.setDeltaMovement(v.x + dir.x * 0.25, Math.max(v.y, 0.0) + 0.32, v.z + dir.z * 0.25);
        anim.start(ParkourAction.CLIFF_FLIP);
        play(player, ModSounds.WIND_DIVE.get(), 1f);
        send(ParkourAction.CLIFF_FLIP, 0f);
    }

    // ════════════════════════════════════════════════════════────────────────────
    // Wind divekick → elytra deploy
    // ════════════════════════════════════════════════════════────════════════════

    private static void tickDive(LocalPlayer player, PlayerAnimState anim) {
        diveTicks++;
        // Airborne steering: let the player's look bend the plunge
        Vec3 look = forward(player);
        // The dive direction blends 85% of its last value with 15% of the facing, so turning bends
        // the plunge gradually.
        Vec3 steer = diveDir.scale(0.85).add(look.scale(0.15)).normalize();
        diveDir = steer;
        Vec3 v = player.getDeltaMovement();
        // Horizontal speed decays 1% per tick but never drops below 0.45; for example 0.6 becomes
        // 0.594.
        double horizontal = Math.max(0.45, v.horizontalDistance() * 0.99);
        // Adds 0.045 of extra downward pull per tick, with descent capped at 2.6.
        player.setDeltaMovement(steer.x * horizontal, Math.max(v.y - 0.045, -2.6), steer.z * horizontal);

        // The checks short-circuit, so tryToStartFallFlying only runs once the tick count, config
        // and wings all allow it.
        if (diveTicks >= DIVE_DEPLOY_TICKS
                && SamuraiConfig.flag(SamuraiConfig.AUTO_DEPLOY_ELYTRA)
                && SamuraiWings.canFly(SamuraiWings.flightStack(player), player)
                && player.tryToStartFallFlying()) {
            // Deploy the actual wings with the dive's speed carried into the glide
            player.connection.send(new ServerboundPlayerCommandPacket(player,
                    ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
            // The glide launches along the look at no less than 1.2 speed, and is forced at least
            // 0.2 downward.
            Vec3 glide = player.getLookAngle().scale(Math.max(1.2, player.getDeltaMovement().length()));
            player.setDeltaMovement(glide.x, Math.min(glide.y, -0.2), glide.z);
            diving = false;
            anim.start(ParkourAction.ELYTRA_DEPLOY);
            play(player, ModSounds.ELYTRA_DEPLOY.get(), 1f);
            send(ParkourAction.ELYTRA_DEPLOY, 0f);
            return;
        }

        // Once, after 6 dive ticks with no usable wings, the player is pointed to the dodge key to
        // roll-catch the landing.
        if (!rollHintShown && diveTicks > 6 && !SamuraiWings.canFly(SamuraiWings.flightStack(player), player)) {
            rollHintShown = true;
            Compat.message(player, Component.translatable("message.samurai.roll_hint",
                    SamuraiKeys.DODGE.getTranslatedKeyMessage()).withStyle(ChatFormatting.YELLOW), true);
        }
    }

    // ════════════════════════════════════════════════════════────────────────────
    // Aerial glide maneuvers
    // ════════════════════════════════════════════════════════────────════════════

    private static void tickAerial(LocalPlayer player, PlayerAnimState anim, boolean dodgePressed) {
        float strafe = player.input.getMoveVector().x;

        if (maneuver == null) {
            // Horizontal steer; vanilla pitch control is untouched so dives still dive
            if (Math.abs(strafe) > 0.1f) {
                // Strafing turns yaw by BANK_TURN_RATE per tick; pitch is left alone.
                player.setYRot(player.getYRot() - strafe * BANK_TURN_RATE);
            }
            if (dodgePressed && player.tickCount >= nextManeuverTick) {
                // A left strafe picks a left roll, a right strafe a right roll, and no strafe a
                // loop.
                ParkourAction move = strafe > 0.1f ? ParkourAction.AERIAL_ROLL_LEFT
                        : strafe < -0.1f ? ParkourAction.AERIAL_ROLL_RIGHT
                        : ParkourAction.AERIAL_LOOP;
                // Returning here consumes no cooldown, so the loop can be tried again at the next
                // press.
                if (move == ParkourAction.AERIAL_LOOP && groundWithin(player, LOOP_CLEARANCE)) {
                    // Not enough altitude to loop without nosing into the ground
                    return;
                }
                maneuver = move;
                maneuverTicks = 0;
                maneuverForward = forward(player);
                maneuverSpeed = Math.max(0.9, player.getDeltaMovement().length());
                anim.start(move);
                play(player, ModSounds.AERIAL_ROLL.get(), 1f);
                send(move, 0f);
            }
        }
        if (maneuver == null) return;

        maneuverTicks++;
        // Progress from 0 to 1 across the move's animation length.
        float p = Math.min(1f, (float) maneuverTicks / maneuver.animTicks);
        if (maneuver == ParkourAction.AERIAL_LOOP) {
            // Re-aim along the looping arc, preserving the speed we entered with
            double theta = p * Math.PI * 2;
            // The direction stays a unit vector. With speed 1.0, p = 0.25 aims straight up
            // (0,1,0), p = 0.5 points backward, and p = 1 points forward again.
            Vec3 dir = maneuverForward.scale(Math.cos(theta)).add(0, Math.sin(theta), 0);
            player.setDeltaMovement(dir.scale(maneuverSpeed));
        } else {
            // Rolling dodge: gentle lateral corkscrew kick, altitude roughly kept
            int side = maneuver == ParkourAction.AERIAL_ROLL_LEFT ? 1 : -1;
            Vec3 left = new Vec3(maneuverForward.z, 0, -maneuverForward.x);
            // The sideways push follows sin(p·π), peaking at 0.08 per tick at mid-roll and fading
            // to zero at both ends.
            player.setDeltaMovement(player.getDeltaMovement().add(left.scale(side * Math.sin(p * Math.PI) * 0.08)));
        }
        player.fallDistance = 0f;
        // When the animation length is reached, the maneuver ends and its cooldown starts.
        if (maneuverTicks >= maneuver.animTicks) {
            maneuver = null;
            nextManeuverTick = player.tickCount + ParkourServer.MANEUVER_COOLDOWN;
        }
    }

    private static boolean groundWithin(LocalPlayer player, double depth) {
        Vec3 from = player.position();
        // A straight-down ray from the feet; blocks or fluid within depth count as ground.
        BlockHitResult hit = player.level().clip(new ClipContext(from, from.subtract(0, depth, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, player));
        return hit.getType() != HitResult.Type.MISS;
    }

    // ════════════════════════════════════════════════════════────────────────────
    // Sound & helpers
    // ════════════════════════════════════════════════════════════────────────────

    private static void updateGlideSound(Minecraft mc, LocalPlayer player) {
        boolean gliding = player.isFallFlying()
                && SamuraiWings.flightStack(player).getItem() instanceof SamuraiElytraItem;
        if (gliding && (glideSound == null || glideSound.isStopped())) {
            glideSound = new WindGlideSound(player);
            mc.getSoundManager().play(glideSound);
        } else if (!gliding && glideSound != null) {
            // Only the reference is dropped here, without calling stopNow as reset does.
            glideSound = null;
        }
    }

    /** Horizontal facing as a unit vector, straight off the yaw. */
    public static Vec3 forward(LocalPlayer player) {
        float yaw = player.getYRot() * Mth.DEG_TO_RAD;
        // Yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0).
        return new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
    }

    private static void play(LocalPlayer player, SoundEvent sound, float volume) {
        // Plays only on this client, at a random pitch between 0.95 and 1.05.
        player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), sound,
                SoundSource.PLAYERS, volume, 0.95f + player.getRandom().nextFloat() * 0.10f, false);
    }

    private static void send(ParkourAction action, float value) {
        // Every reported move goes out as a ParkourActionPayload carrying one float value, which
        // only CLIMB_STEP sets to something other than 0.
        ModNetwork.sendToServer(new ParkourActionPayload(action, value));
    }
}
