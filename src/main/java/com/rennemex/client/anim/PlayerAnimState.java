package com.rennemex.client.anim;

import com.rennemex.Compat;
import com.rennemex.combat.Combo;
import com.rennemex.item.SamuraiWings;
import com.rennemex.item.WeaponProfile;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player client-side animation state: parkour moves, stance, weapon
 * draws, the charge and the wings are distilled into a handful of smooth
 * values the body-part animator ({@link PlayerPoseAnimator}) consumes every
 * frame. Every loaded player is tracked the same way.
 */
public final class PlayerAnimState {

    /**
     * Keyed by entity id. of() adds entries and tickAll() prunes them.
     */
    private static final Int2ObjectOpenHashMap<PlayerAnimState> STATES = new Int2ObjectOpenHashMap<>();

    public static final int DRAW_TICKS = 10;
    public static final int DEPLOY_TICKS = 14;

    public static PlayerAnimState of(Player player) {
        // Creates the state on first request, whereas peek() never creates one.
        return STATES.computeIfAbsent(player.getId(), id -> new PlayerAnimState());
    }

    /** The player's state, or null if none has been created yet. */
    @Nullable
    public static PlayerAnimState peek(Player player) {
        return STATES.get(player.getId());
    }

    /** Drops all tracked states. */
    public static void clear() {
        STATES.clear();
    }

    // ── parkour ───────────────────────────────────────────────────────────
    @Nullable public ParkourAction action;
    public int ticks;
    public int duration;
    public boolean climbing;
    public int climbTicks;
    public boolean diving;
    public int diveTicks;

    // ── stance ────────────────────────────────────────────────────────────
    public float stance;
    public float prevStance;

    public void start(ParkourAction move) {
        // Climb, dive, flap and charge moves only set flags or reset counters. They never replace
        // the playing action.
        switch (move) {
            case CLIMB_START -> { climbing = true; climbTicks = 0; }
            case CLIMB_END -> { climbing = false; }
            case DIVE -> { diving = true; diveTicks = 0; }
            case ELYTRA_DEPLOY -> { diving = false; }
            case WING_FLAP -> { flapTicks = 0; }
            case ULT_CHARGE -> { charging = true; chargeTicks = 0; }
            case ULT_CANCEL -> { charging = false; }
            default -> {
                // ULT_RELEASE lands in this branch, so it both ends the charge and plays as a move
                // if it has animation ticks.
                if (move == ParkourAction.ULT_RELEASE) { charging = false; }
                // A move with no animation ticks leaves the current action alone. An animated move
                // restarts from tick 0 even while another move is playing.
                if (move.animTicks > 0) {
                    // Mantling ends the climb.
                    if (move == ParkourAction.MANTLE) { climbing = false; }
                    action = move;
                    ticks = 0;
                    duration = move.animTicks;
                }
            }
        }
    }

    /** 0→1 over the move's animation, or 0 when nothing is playing. */
    public float progress(float partialTick) {
        if (action == null || duration <= 0) return 0;
        // For example, duration 20, ticks 5 and partial 0.5 give 0.275.
        return Mth.clamp((ticks + partialTick) / duration, 0, 1);
    }

    public boolean isPlaying(ParkourAction move) {
        return action == move;
    }

    /** Stance, lerped for the frame — the body never snaps between poses. */
    public float stance(float partialTick) {
        return Mth.lerp(partialTick, prevStance, stance);
    }

    // ── wings ───────────────────────────────────────────────────────────
    /** Ticks since the last wing flap. */
    public int flapTicks = 100;
    /** Wing spread, eased toward open while gliding. */
    public float wingSpread, prevWingSpread;
    /** Ticks since the wings began to unfurl. */
    public int deployTicks = 100;
    private boolean wasFallFlying;

    // ── armed combat ─────────────────────────────────────────────────────
    public int comboStep;
    public int lastSwingTick = -1000;
    /** Ticks since the draw of the current weapon began. */
    public int drawTicks = 100;
    @Nullable public WeaponProfile.Style drawStyle;
    private Item lastMainhand = Items.AIR;

    public boolean charging;
    public int chargeTicks;

    public float draw(float partialTick) {
        // For example, drawTicks 4 and partial 0.5 give 0.45.
        return Mth.clamp((drawTicks + partialTick) / DRAW_TICKS, 0, 1);
    }

    public float deploy(float partialTick) {
        return Mth.clamp((deployTicks + partialTick) / DEPLOY_TICKS, 0, 1);
    }

    /** Bank angle from the glide's turn. */
    public float bank, prevBank;
    /**
     * NaN marks that there is no earlier yaw, so the first sampled turn counts as 0.
     */
    private float lastYaw = Float.NaN;

    public float bank(float partialTick) {
        return Mth.lerp(partialTick, prevBank, bank);
    }

    // ── ticking ──────────────────────────────────────────────────────────
    void tick(Player player) {
        if (action != null) {
            // The action clears on the tick that ticks reaches duration.
            if (++ticks >= duration) {
                // A finished cliff flip carries straight into a dive.
                ParkourAction finished = action;
                action = null;
                // Only the cliff flip chains into a dive, and diveTicks restarts so the lean fades
                // in again.
                if (finished == ParkourAction.CLIFF_FLIP) {
                    diving = true;
                    diveTicks = 0;
                }
            }
        }
        if (climbing) {
            climbTicks++;
            // The 6-tick grace stops a climb begun on the ground from ending at once.
            if (player.onGround() && climbTicks > 6) climbing = false;
        }
        if (diving) {
            diveTicks++;
            // Diving ends on landing, gliding takeover, submersion, or a
            // deadline so it can never hang forever. Wind sells the speed.
            if (player.onGround() || player.isFallFlying()
                || player.isInWater() || diveTicks > 200) {
                diving = false;
            } else if (player.level().isClientSide()) {
                Vec3 v = player.getDeltaMovement();
                for (int i = 0; i < 2; i++) {
                    player.level().addParticle(ModParticles.WIND_STREAK.get(),
                        player.getX() + (player.getRandom().nextDouble() - 0.5) * 1.2,
                        player.getY() + player.getRandom().nextDouble() * 1.8,
                        player.getZ() + (player.getRandom().nextDouble() - 0.5) * 1.2,
                        -v.x * 0.2, -v.y * 0.2, -v.z * 0.2);
                }
            }
        }
        // Counters like this stop at 100, so a long idle never overflows. Starting at 100 means
        // nothing is underway.
        if (flapTicks < 100) flapTicks++;

        tickCombat(player);
        tickWings(player);

        // The previous value is saved before the update so that stance(partial) interpolates
        // between the last two ticks.
        prevStance = stance;
        float goal = PlayerPoseAnimator.wantsStance(player) ? 1 : 0;
        // Each tick closes 20% of the gap, so from 0 toward 1 the stance goes 0.2, 0.36, 0.488 and
        // never lands exactly.
        stance += (goal - stance) * 0.2F;
    }

    /**
     * Weak keys let entries go once an entity is no longer referenced elsewhere.
     */
    private static final Map<LivingEntity, Object> SWINGS =
        new WeakHashMap<>();

    /** Combo advance and weapon draw — edge-detected off the player. */
    private void tickCombat(Player player) {
        if (Compat.swingStarted(player, SWINGS)) {
            comboStep = Combo.next(comboStep, lastSwingTick, player.tickCount);
            lastSwingTick = player.tickCount;
        }
        Item current = player.getMainHandItem().getItem();
        // Compared by Item, so swapping between stacks of the same item plays no draw.
        if (current != lastMainhand) {
            var style = Combo.styleOf(player.getMainHandItem());
            // Bows, thrown weapons and items with no style keep drawTicks counting. Any item
            // change still ends the charge.
            if (style != null && style != WeaponProfile.Style.BOW && style != WeaponProfile.Style.THROWN) {
                drawTicks = 0;
                drawStyle = style;
            }
            lastMainhand = current;
            charging = false;
        } else if (drawTicks < 100) {
            drawTicks++;
        }
        if (charging) chargeTicks++;
    }

    /** Wing deployment, spread, and glide banking. */
    private void tickWings(Player player) {
        boolean flying = player.isFallFlying();
        // Unfurls only on the tick gliding starts, and only with samurai wings.
        if (flying && !wasFallFlying
            && SamuraiWings.wearsSamuraiWings(player)) {
            deployTicks = 0;
            burstOutOfPack(player);
        } else if (deployTicks < 100) {
            deployTicks++;
        }
        wasFallFlying = flying;

        prevWingSpread = wingSpread;
        float spreadGoal = flying ? 1 : 0;
        // The wings open at 30% of the gap per tick but fold at only 18%.
        wingSpread += (spreadGoal - wingSpread) * (flying ? 0.3F : 0.18F);

        float yaw = player.getYRot();
        // Wrapping keeps a turn across ±180° small: 179 followed by -179 counts as a 2° turn, not
        // -358°.
        float turn = Float.isNaN(lastYaw) ? 0 : Mth.wrapDegrees(yaw - lastYaw);
        lastYaw = yaw;
        prevBank = bank;
        // Banks 5° per degree turned, capped at ±55°. For example, a 4° turn gives 20° and a 15°
        // turn gives 55°.
        float bankGoal = flying ? Mth.clamp(turn * 5.0F, -55, 55) : 0;
        bank += (bankGoal - bank) * 0.2F;
    }

    /** The wings burst out of the pack: embers, sparks and wind, a sweep
     *  flash, the unfurl sound, and a camera kick for the local player. */
    private static void burstOutOfPack(Player player) {
        if (!player.level().isClientSide()) return;
        var level = player.level();
        var random = player.getRandom();
        // The burst starts 1.2 blocks up and 0.35 blocks behind the body's facing.
        var back = player.position().add(0, 1.2, 0).subtract(
            Vec3.directionFromRotation(0, player.yBodyRot).scale(0.35));
        for (int i = 0; i < 28; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double s = 0.15 + random.nextDouble() * 0.35;
            // Every third particle is an ember, which makes 10 embers and 18 sparks out of 28.
            level.addParticle(i % 3 == 0
                    ? ModParticles.EMBER.get()
                    : ModParticles.RAGE_SPARK.get(),
                back.x, back.y, back.z, Math.cos(a) * s, random.nextDouble() * 0.2 - 0.05, Math.sin(a) * s);
        }
        for (int i = 0; i < 12; i++) {
            level.addParticle(ModParticles.WIND_STREAK.get(),
                back.x + random.nextGaussian() * 0.6, back.y + random.nextGaussian() * 0.4,
                back.z + random.nextGaussian() * 0.6, 0, -0.05, 0);
        }
        level.addParticle(ParticleTypes.SWEEP_ATTACK,
            back.x, back.y + 0.2, back.z, 0, 0, 0);
        level.playLocalSound(player.getX(), player.getY(), player.getZ(),
            ModSounds.ELYTRA_UNFURL.get(),
            SoundSource.PLAYERS, 1.0F, 0.95F + random.nextFloat() * 0.1F, false);
        if (player == Minecraft.getInstance().player) {
            CameraEffects.kick(0.35F, 10);
        }
    }

    /** Creates state for every loaded player, ticks it, and drops the states
     *  of players that are gone or dead. */
    public static void tickAll() {
        Minecraft mc = Minecraft.getInstance();
        // Without a level, every state is dropped.
        if (mc.level == null) { STATES.clear(); return; }
        // States are created before pruning, so a newly loaded player ticks on this same pass.
        for (Player p : mc.level.players()) of(p);
        STATES.int2ObjectEntrySet().removeIf(entry -> {
            Entity e = mc.level.getEntity(entry.getIntKey());
            // An id that no longer resolves to a living player is removed. Survivors tick inside
            // removeIf, once per call.
            if (!(e instanceof Player p) || !p.isAlive()) return true;
            entry.getValue().tick(p);
            return false;
        });
    }
}
