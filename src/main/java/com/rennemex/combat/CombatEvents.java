/*
 * Applies server-side melee rules through NeoForge events, keeping all state in each player's
 * attached CombatState. The attack event records charge and the previewed combo step. The tick
 * handler advances the combo, resets the guard and reacts to main-hand changes, priming iaijutsu
 * when a katana is drawn with a saya. The incoming-damage handler runs iaijutsu, combo, dodge,
 * then guard/parry. The two attacker multipliers stack on the same amount, and a dodge returns
 * before the guard is checked.
 */
package com.rennemex.combat;

import com.rennemex.Compat;
import com.rennemex.SamuraiConfig;
import com.rennemex.item.JitteItem;
import com.rennemex.item.KatanaItem;
import com.rennemex.item.SamuraiWeaponItem;
import com.rennemex.item.SayaItem;
import com.rennemex.item.WeaponProfile;
import com.rennemex.network.CameraShakePayload;
import com.rennemex.network.ModNetwork;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The melee loop: combo swings, iaijutsu, finishers, dodges, guards and parries.
 */
@EventBusSubscriber(modid = "samurai")
public final class CombatEvents {
    /** Swing tracking used by {@link Compat#swingStarted}. */
    private static final Map<LivingEntity, Object> SWINGS = new WeakHashMap<>();

    private CombatEvents() {
    }

    /** Swing → combo development. */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        CombatState state = CombatState.of(player);
        // Read at attack time; the damage handler only applies the combo when this is at least
        // 0.8.
        state.lastAttackStrength = player.getAttackStrengthScale(0.5f);
        // attackComboStep is what the damage handler reads; comboStep itself only advances in
        // onPlayerTick.
        state.attackComboStep = Combo.next(state.comboStep, state.lastSwingTick, player.tickCount);
    }

    /** Iaijutsu, combo strikes/finishers, dodges, parries and guards. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // The casts to ServerLevel below rely on this server-only guard.
        if (victim.level().isClientSide()) return;
        DamageSource source = event.getSource();
        Entity attacker = source.getEntity();

        // === Iaijutsu: the first hit shortly after drawing from the sheath hits harder.
        if (attacker instanceof ServerPlayer player && source.getDirectEntity() == player
                && player.getMainHandItem().getItem() instanceof KatanaItem) {
            CombatState state = CombatState.of(player);
            int elapsed = player.tickCount - state.iaiPrimedTick;
            // One-shot: the priming is cleared on use. Primed at tick 100 with a window of 10, a
            // hit at 110 gets the bonus and one at 111 does not.
            if (state.iaiPrimedTick >= 0 && elapsed <= state.iaiWindow) {
                state.iaiPrimedTick = -1;
                event.setAmount(event.getAmount() * state.iaiBonus);
                ServerLevel level = Compat.serverLevel(player);
                level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                        ModSounds.IAIJUTSU.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY(0.6),
                        victim.getZ(), 16, 0.3, 0.4, 0.3, 0.4);
                level.sendParticles(ModParticles.SLASH_ARC.get(), victim.getX(), victim.getY(0.55),
                        victim.getZ(), 2, 0.1, 0.2, 0.1, 0.0);
            }
        }

        // === Combo: fully charged melee hits grow stronger; the third hits hardest and
        // triggers a style-specific finisher.
        if (attacker instanceof ServerPlayer player
                && source.getDirectEntity() == player
                && player.getMainHandItem().getItem() instanceof SamuraiWeaponItem weapon) {
            CombatState state = CombatState.of(player);
            // Weaker hits keep base damage and cannot finish. At step 2 a 6-damage hit becomes
            // 6×1.35 = 8.1 on top of any iaijutsu multiplier.
            if (state.lastAttackStrength >= 0.8f) {
                event.setAmount(event.getAmount() * Combo.damage(state.attackComboStep));
                if (state.attackComboStep == Combo.FINISHER) {
                    finisher(player, victim, weapon);
                }
            }
        }

        // === Dodge: while the dodge window is open, incoming melee hits miss.
        if (victim instanceof Player dodger && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && attacker != null) {
            // Melee means the direct entity is living and not a projectile.
            boolean melee = !(source.getDirectEntity() instanceof Projectile)
                    && source.getDirectEntity() instanceof LivingEntity;
            CombatState defenderState = CombatState.of(dodger);
            // Inclusive of dodgeUntilTick; the early return skips the guard block, so a dodged hit
            // costs no durability.
            if (melee && dodger.tickCount <= defenderState.dodgeUntilTick) {
                event.setCanceled(true);
                dodger.level().playSound(null, dodger.getX(), dodger.getY(), dodger.getZ(),
                        ModSounds.FLIP.get(), SoundSource.PLAYERS, 0.5f, 1.4f);
                return;
            }
        }

        // === Parry / guard: only a guarding player with a guard-capable weapon facing the attack.
        if (victim instanceof Player defender && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && attacker != null) {
            ItemStack guard = defender.getUseItem();
            // Explosions and hits from outside the front cone pass through unguarded.
            if (!defender.isUsingItem() || !(guard.getItem() instanceof SamuraiWeaponItem weapon)
                    || !weapon.canGuard() || source.is(DamageTypeTags.IS_EXPLOSION) || !isInFront(defender, source)) {
                return; // not a raised guard: leave the damage untouched
            }
            boolean melee = !(source.getDirectEntity() instanceof Projectile)
                    && source.getDirectEntity() instanceof LivingEntity;
            WeaponProfile profile = weapon.profile();
            CombatState state = CombatState.of(defender);
            int held = defender.tickCount - state.guardStartTick;
            // Perfect only if the profile allows it and the guard was raised within PARRY_WINDOW
            // ticks; raised at 200 with a window of 5, a hit at 205 is perfect and one at 206 is
            // normal. A guardStartTick of -1 never counts.
            boolean perfect = profile.perfectParry() && state.guardStartTick >= 0
                    && held <= SamuraiConfig.integer(SamuraiConfig.PARRY_WINDOW);

            ServerLevel level = (ServerLevel) defender.level();
            // Sparks appear 0.6 blocks ahead of the eyes and 0.3 lower, with more of them for a
            // perfect parry.
            Vec3 spark = defender.getEyePosition().add(defender.getLookAngle().scale(0.6));
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, spark.x, spark.y - 0.3, spark.z,
                    perfect ? 18 : 8, 0.15, 0.15, 0.15, 0.2);
            WeaponSounds.playParry(defender, profile, perfect);

            // Every guarded hit, perfect or not, costs 1 durability from the hand in use.
            guard.hurtAndBreak(1, defender, LivingEntity.getSlotForHand(defender.getUsedItemHand()));

            if (perfect) {
                // A perfect parry cancels the damage outright; the counter effects apply only to
                // living melee attackers.
                event.setCanceled(true);
                if (melee && attacker instanceof LivingEntity living) {
                    living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 2), defender);
                    living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 50, 0), defender);
                    Vec3 push = living.position().subtract(defender.position()).normalize();
                    // knockback pushes opposite the given direction, so passing the negated
                    // defender-to-attacker vector drives the attacker away.
                    living.knockback(0.6, -push.x, -push.z, living.damageSources().generic(), 0.0f);
                    if (weapon instanceof JitteItem) {
                        JitteItem.disarm(living);
                    }
                }
                if (defender instanceof ServerPlayer sp) {
                    SamuraiProgress.addAgility(sp, 1);
                }
            } else {
                // A normal guard scales the damage, e.g. a reduction of 0.4 turns 10 into 6.
                event.setAmount(event.getAmount() * (1.0f - profile.guardReduction()));
            }
        }
    }

    /** Combo finisher: sound, slash particles, camera shake and an effect per weapon style. */
    private static void finisher(ServerPlayer player, LivingEntity victim, SamuraiWeaponItem weapon) {
        ServerLevel level = Compat.serverLevel(player);
        level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                ModSounds.COMBO_FINISHER.get(), SoundSource.PLAYERS, 1.0f,
                0.9f + player.getRandom().nextFloat() * 0.2f);
        level.sendParticles(ModParticles.SLASH_ARC.get(), victim.getX(), victim.getY(0.55),
                victim.getZ(), 2, 0.2, 0.2, 0.2, 0.0);
        // The shake goes only to the attacking player.
        ModNetwork.sendTo(player, new CameraShakePayload(0.35f, 6));
        // Horizontal direction from player to victim, with y zeroed.
        Vec3 away = victim.position().subtract(player.position()).multiply(1, 0, 1).normalize();
        switch (weapon.profile().style()) {
            // Katana: Slowness II for 40 ticks; club: Slowness V for 30.
            case KATANA -> victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), player);
            case POLEARM -> // knock the victim back, away from the player
                    victim.knockback(1.0, -away.x, -away.z, victim.damageSources().generic(), 0.0f);
            case CLUB -> // heavy slow
                    victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 4), player);
            case JITTE -> JitteItem.disarm(victim);
            // Other styles get only the sound, particles and shake.
            default -> {
            }
        }
    }

    /** True when the attack comes from the face a guard covers. */
    private static boolean isInFront(Player defender, DamageSource source) {
        Vec3 from = source.getSourcePosition();
        // With no source position the guard cannot apply.
        if (from == null) return false;
        Vec3 look = defender.getViewVector(1.0f).multiply(1, 0, 1).normalize();
        Vec3 dir = from.subtract(defender.position()).multiply(1, 0, 1).normalize();
        // Horizontal only; a dot product above 0.2 covers roughly 78° to either side of the view
        // direction.
        return dir.dot(look) > 0.2;
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CombatState state = CombatState.of(player);

        // Releasing use clears the guard start, so a hit arriving without a raised guard can't
        // read a stale start tick.
        if (!player.isUsingItem()) state.guardStartTick = -1;

        // SWINGS is weak-keyed, so entries for discarded entities can be garbage-collected.
        if (Compat.swingStarted(player, SWINGS)) {
            state.comboStep = Combo.next(state.comboStep, state.lastSwingTick, player.tickCount);
            state.lastSwingTick = player.tickCount;
        }

        // Draw / holster sounds and iaijutsu priming on weapon change.
        Item current = player.getMainHandItem().getItem();
        // Only a change of item type continues; swapping two stacks of the same item does nothing.
        if (current == state.lastMainhand) return;
        state.ultCharging = false; // any weapon switch cancels ult charging
        Item previous = state.lastMainhand;
        state.lastMainhand = current;
        // lastMainhand is already updated, so the item held at login or respawn is recorded
        // without sounds or priming.
        if (player.tickCount < 5) return; // not on respawn / login

        if (current instanceof SamuraiWeaponItem weapon) {
            WeaponSounds.playDraw(player, weapon.profile());
            // Priming needs a katana plus a SayaItem in the sheath slot; the bonus is the config
            // value plus the saya's extra.
            if (weapon instanceof KatanaItem && SamuraiProgress.gear(player).sheath().getItem() instanceof SayaItem saya) {
                state.iaiPrimedTick = player.tickCount;
                state.iaiWindow = saya.iaiWindow();
                state.iaiBonus = (float) SamuraiConfig.number(SamuraiConfig.IAIJUTSU_BONUS) + saya.extraIaiBonus();
            }
        } else {
            // Switching to any non-samurai item clears the priming.
            state.iaiPrimedTick = -1;
            if (previous instanceof SamuraiWeaponItem weapon) {
                WeaponSounds.playHolster(player, weapon.profile());
            }
        }
    }
}
