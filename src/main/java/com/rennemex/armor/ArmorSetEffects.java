/*
 * Server-side event handlers that turn a worn full Samurai set into bonuses. On each post-tick of
 * a living server player, the set is read from the chest piece, and per-player CombatState carries
 * the rage flag and a tick counter between ticks. The Golden Sun pulse and Verdant healing use
 * that counter for their timing. Separate hooks block poison for Verdant Forest wearers, boost
 * Crimson Shogun melee damage and roll the Azure Daimyo lightning counter.
 */
package com.rennemex.armor;

import com.rennemex.Compat;
import com.rennemex.combat.CombatState;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Full-set passives, checked every tick for each player wearing a full set; combat hooks add the
 * Crimson Shogun, Azure Daimyo and Verdant Forest bonuses.
 */
@EventBusSubscriber(modid = "samurai")
public final class ArmorSetEffects {

    /**
     * Holds only static handlers that the subscriber annotation registers, so no instance is ever
     * created.
     */
    private ArmorSetEffects() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side players and dead players get nothing, so effects and particles are only
        // produced by the server.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive()) {
            return;
        }
        ArmorSet set = ArmorSet.fullSetOf(player);
        CombatState state = CombatState.of(player);
        // Clearing the flag when no full set is worn lets the rage sound play again the next time
        // rage begins.
        if (set == null) {
            state.raging = false;
            return;
        }
        ServerLevel level = Compat.serverLevel(player);
        // The counter advances only on ticks spent in a full set and is not reset here, so
        // periodic bonuses follow worn time rather than world time.
        state.armorTimer++;

        switch (set) {
            case CRIMSON_SHOGUN -> {
                keep(player, MobEffects.FIRE_RESISTANCE, 0, 220);
                // The comparison is strict, so with 20 max health, 9 health means rage and exactly
                // 10 does not.
                boolean rage = player.getHealth() < player.getMaxHealth() * 0.5F;
                if (rage) {
                    keep(player, MobEffects.STRENGTH, 0, 40);
                    if (player.tickCount % 4 == 0) {
                        level.sendParticles(ModParticles.RAGE_SPARK.get(), player.getX(), player.getY(0.6),
                                player.getZ(), 3, 0.35, 0.5, 0.35, 0.02);
                    }
                    // The flag still holds last tick's value, so the sound plays only on the tick
                    // rage begins; the flag is updated right after this check.
                    if (!state.raging) {
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                ModSounds.RAGE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
                state.raging = rage;
            }
            case OBSIDIAN_SHADOW -> {
                keep(player, MobEffects.NIGHT_VISION, 0, 300);
                if (player.isShiftKeyDown()) {
                    // The sound marks the start of invisibility, which happens when sneaking
                    // begins or after the effect has lapsed.
                    if (!player.hasEffect(MobEffects.INVISIBILITY)) {
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                ModSounds.SHADOW_STEP.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
                    }
                    // With a 12-tick duration, keep renews below 6 remaining ticks, so
                    // invisibility fades within about 12 ticks of releasing sneak.
                    keep(player, MobEffects.INVISIBILITY, 0, 12);
                }
                // A squared horizontal speed above 0.004 is about 0.063 blocks per tick, so
                // standing still leaves no wisps.
                if (player.getDeltaMovement().horizontalDistanceSqr() > 0.004 && player.tickCount % 2 == 0) {
                    level.sendParticles(ModParticles.SHADOW_WISP.get(), player.getX(), player.getY() + 0.3,
                            player.getZ(), 2, 0.2, 0.3, 0.2, 0.0);
                }
            }
            case AZURE_DAIMYO -> {
                keep(player, MobEffects.SPEED, 0, 40);
                keep(player, MobEffects.WATER_BREATHING, 0, 220);
            }
            case GOLDEN_SUN -> {
                keep(player, MobEffects.REGENERATION, 0, 120);
                // Every 6 seconds the set unleashes a holy pulse.
                if (state.armorTimer % HOLY_PULSE_PERIOD == 0) {
                    holyPulse(level, player);
                }
            }
            case VERDANT_FOREST -> {
                // Poison can never take hold — cured continuously…
                if (player.hasEffect(MobEffects.POISON)) {
                    player.removeEffect(MobEffects.POISON);
                }
                // …and standing among enough flora quietly mends.
                if (state.armorTimer % FLORA_PERIOD == 0
                        && countFlora(level, player.blockPosition()) >= FLORA_NEEDED
                        && player.getHealth() < player.getMaxHealth()) {
                    // With FLORA_PERIOD 60, this gives at most 1.5 health every 3 seconds.
                    player.heal(1.5F);
                    level.sendParticles(ModParticles.LEAF_DASH.get(), player.getX(), player.getY(0.5),
                            player.getZ(), 8, 0.4, 0.5, 0.4, 0.01);
                }
            }
            // All five sets have their own case, so this branch is not reached with the current
            // constants.
            default -> {
            }
        }
    }

    /**
     * Keeps a passive effect going: re-applies it (ambient, without particles) when it is missing,
     * weaker than {@code amplifier}, or has less than half of {@code duration} left.
     */
    private static void keep(Player player, Holder<MobEffect> effect, int amplifier, int duration) {
        MobEffectInstance current = player.getEffect(effect);
        // For duration 220 the effect is renewed once fewer than 110 ticks remain. With amplifier
        // 0 the strength check only matters when the effect is missing.
        if (current == null || current.getAmplifier() < amplifier || current.getDuration() < duration / 2) {
            // The flags are ambient true, particles false and icon true.
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, true, false, true));
        }
    }

    public static final int HOLY_PULSE_PERIOD = 120; // ticks — every 6 s unleashes a holy pulse
    /**
     * Used both to grow the search box and as the spherical distance cutoff.
     */
    public static final double HOLY_PULSE_RADIUS = 6.0;
    public static final int FLORA_PERIOD = 60; // ticks between Verdant healing checks (every 3 s)
    public static final int FLORA_NEEDED = 8; // flora blocks needed in the 7×5×7 box

    /**
     * Harms and ignites undead around the player and heals allied players.
     */
    public static void holyPulse(ServerLevel level, Player player) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.HOLY_PULSE.get(), SoundSource.PLAYERS, 0.9F, 1.0F);
        // Places 32 points evenly on a ring of radius 1.2; i = 8 gives a quarter turn, straight
        // along +z.
        for (int i = 0; i < 32; i++) {
            double angle = i / 32.0 * Math.PI * 2.0;
            level.sendParticles(ModParticles.HOLY_LIGHT.get(),
                    player.getX() + Math.cos(angle) * 1.2, player.getY() + 0.2,
                    player.getZ() + Math.sin(angle) * 1.2, 1, Math.cos(angle) * 0.35, 0.02,
                    Math.sin(angle) * 0.35, 0.3);
        }
        // The inflated box is a cube, and the distance test below trims it to a sphere, so corner
        // entities up to about 10 blocks away are skipped.
        AABB area = player.getBoundingBox().inflate(HOLY_PULSE_RADIUS);
        for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (other == player || other.distanceTo(player) > HOLY_PULSE_RADIUS) {
                continue;
            }
            // Undead take 5 magic damage credited to the player and are set on fire. Allied
            // players heal 2. Other entities and the wearer are unaffected.
            if (other.isInvertedHealAndHarm()) {
                Compat.hurt(other, level.damageSources().indirectMagic(player, player), 5.0F);
                Compat.ignite(other, 2.0F);
            } else if (other instanceof Player ally && ally.isAlliedTo(player)) {
                ally.heal(2.0F);
            }
        }
    }

    /**
     * Counts "nature blocks" around the player — leaves, flowers, saplings, and dry, non-air
     * plants that trees may replace (such as grass).
     */
    private static int countFlora(ServerLevel level, BlockPos center) {
        int count = 0;
        // The range is inclusive: -3..3 on x and z and -1..3 on y give 7×5×7 = 245 positions.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-3, -1, -3), center.offset(3, 3, 3))) {
            BlockState state = level.getBlockState(pos);
            // The tests are joined with OR, so a block matching several tags counts once.
            // Tree-replaceable blocks count only when they are neither air nor holding fluid.
            if (state.is(BlockTags.LEAVES)
                    || state.is(BlockTags.FLOWERS)
                    || state.is(BlockItemTags.SAPLINGS.block())
                    || (state.is(BlockTags.REPLACEABLE_BY_TREES) && !state.isAir()
                            && state.getFluidState().isEmpty())) {
                count++;
            }
        }
        return count;
    }

    /** Verdant Forest way: poison cannot be applied while the full set is worn. */
    @SubscribeEvent
    public static void onPoison(MobEffectEvent.Applicable event) {
        // Blocks new poison before it lands, while the tick handler clears poison that was already
        // present when the set was put on.
        if (event.getEffectInstance().is(MobEffects.POISON)
                && event.getEntity() instanceof Player player
                && ArmorSet.fullSetOf(player) == ArmorSet.VERDANT_FOREST) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /**
     * Low priority makes this run after normal-priority listeners, so it scales whatever amount
     * they left.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) {
            return;
        }

        // Crimson Shogun way: up to +60% non-projectile damage, scaled by the wearer's missing health.
        if (event.getSource().getEntity() instanceof Player attacker
                && ArmorSet.fullSetOf(attacker) == ArmorSet.CRIMSON_SHOGUN
                && !(event.getSource().getDirectEntity() instanceof Projectile)) {
            // At 10 of 20 health, missing is 0.5 and damage is multiplied by 1.3. At full health
            // it stays unchanged, and near death it approaches 1.6×. Arrows and other projectiles
            // are excluded by the direct-entity check.
            float missing = 1.0F - (attacker.getHealth() / attacker.getMaxHealth());
            event.setAmount(event.getAmount() * (1.0F + 0.6F * missing));
        }

        // Azure Daimyo way: 30% lightning counter against direct living attackers.
        if (victim instanceof Player player
                && ArmorSet.fullSetOf(player) == ArmorSet.AZURE_DAIMYO
                && event.getSource().getDirectEntity() instanceof LivingEntity directAttacker
                && directAttacker != player
                && player.getRandom().nextFloat() < 0.3F) {
            LightningBolt bolt = Compat.create(EntityTypes.LIGHTNING_BOLT, level);
            if (bolt != null) {
                Compat.moveTo(bolt, directAttacker.getX(), directAttacker.getY(), directAttacker.getZ());
                // A visual-only bolt does no damage of its own, so the 5 magic damage below is its
                // whole effect, credited to the wearing player.
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
                Compat.hurt(directAttacker, level.damageSources().indirectMagic(bolt, player), 5.0F);
            }
            // Particles and sound play even when the bolt could not be created.
            level.sendParticles(ModParticles.AZURE_SPARK.get(), directAttacker.getX(),
                    directAttacker.getY(0.5), directAttacker.getZ(), 20, 0.3, 0.6, 0.3, 0.2);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.LIGHTNING_COUNTER.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
