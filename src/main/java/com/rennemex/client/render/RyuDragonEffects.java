package com.rennemex.client.render;

import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Client-side dragon effects driven by the dragon's phase: roar and beam
 * sounds on phase changes, beam particles while flaming, ambient light motes
 * and death particles, plus a beam burst when a dragon fireball appears.
 */
@EventBusSubscriber(modid = "samurai", value = Dist.CLIENT)
public final class RyuDragonEffects {

    /**
     * The phase we last saw each dragon in, so a transition is acted on once.
     * The first sighting is treated as a change.
     */
    private static final Int2ObjectOpenHashMap<EnderDragonPhase<?>> LAST_PHASE =
            new Int2ObjectOpenHashMap<>();

    private RyuDragonEffects() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Clearing here makes every dragon count as newly seen after a pause or with no level, so
        // its roar can play again.
        if (level == null || mc.isPaused()) {
            // No world or paused: forget all tracked phases.
            LAST_PHASE.clear();
            return;
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (!(entity instanceof EnderDragon dragon)) {
                continue;
            }
            EnderDragonPhase<?> phase = dragon.getPhaseManager().getCurrentPhase().getPhase();
            // put returns the previous phase, or null on first sighting, so a first sighting
            // counts as a change.
            EnderDragonPhase<?> last = LAST_PHASE.put(dragon.getId(), phase);
            Vec3 mouth = mouth(dragon);

            // Phases are shared constants, so comparing by identity is enough.
            if (last != phase) {
                // Roar on entering either sitting phase, once per change.
                if (phase == EnderDragonPhase.SITTING_SCANNING
                        || phase == EnderDragonPhase.SITTING_ATTACKING) {
                    level.playLocalSound(mouth.x, mouth.y, mouth.z,
                            ModSounds.RYU_ROAR.get(), SoundSource.HOSTILE, 6f, 1f, false);
                } else if (phase == EnderDragonPhase.SITTING_FLAMING) {
                    level.playLocalSound(mouth.x, mouth.y, mouth.z,
                            ModSounds.RYU_BEAM.get(), SoundSource.HOSTILE, 5f, 1f, false);
                }
            }

            if (phase == EnderDragonPhase.SITTING_FLAMING) {
                // Tilt the beam down toward the ground and renormalize; e.g. a level head (1,0,0)
                // becomes about (0.91,-0.41,0).
                Vec3 dir = headDirection(dragon).add(0, -0.45, 0).normalize();
                beam(level, mouth, dir, 8, level.getRandom());
            }

            // Light motes every third tick, and only while the dragon is not dying.
            if (dragon.tickCount % 3 == 0 && dragon.dragonDeathTime == 0) {
                level.addParticle(ModParticles.HOLY_LIGHT.get(),
                        mouth.x + level.getRandom().nextGaussian(),
                        mouth.y + level.getRandom().nextGaussian() * 0.5,
                        mouth.z + level.getRandom().nextGaussian(),
                        0, 0.02, 0);
            }

            // While dying: 4 particles a tick scattered widely around the body, drifting upward.
            if (dragon.dragonDeathTime > 0) {
                for (int i = 0; i < 4; i++) {
                    level.addParticle(ModParticles.DRAGON_BEAM.get(),
                            dragon.getX() + level.getRandom().nextGaussian() * 6.0,
                            dragon.getY() + level.getRandom().nextGaussian() * 3.0,
                            dragon.getZ() + level.getRandom().nextGaussian() * 6.0,
                            0, 0.25, 0);
                }
            }
        }
        // Prune only past 8 entries, so the level lookup does not run every tick. Ids no longer in
        // the level are dropped.
        if (LAST_PHASE.size() > 8) {
            LAST_PHASE.keySet().removeIf(id -> level.getEntity(id) == null);
        }
    }

    /** Sends a beam burst from the mouth when a dragon fireball joins the client level. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Client side only, and only for fireballs whose owner is a dragon.
        if (!event.getLevel().isClientSide()
                || !(event.getEntity() instanceof DragonFireball fireball)
                || !(fireball.getOwner() instanceof EnderDragon dragon)) {
            return;
        }
        Vec3 mouth = mouth(dragon);
        // Use the fireball's motion; if it has none yet, fall back to where the head points.
        Vec3 dir = fireball.getDeltaMovement().lengthSqr() > 1.0e-4
                ? fireball.getDeltaMovement().normalize()
                : headDirection(dragon);
        // Reached only on the client side, per the check above, which is what this cast relies on.
        beam((ClientLevel) event.getLevel(), mouth, dir, 40, event.getLevel().getRandom());
        event.getLevel().playLocalSound(mouth.x, mouth.y, mouth.z,
                ModSounds.RYU_BEAM.get(), SoundSource.HOSTILE, 4f, 1.2f, false);
    }

    /**
     * Spawns {@code count} beam particles at {@code from}, moving along
     * {@code dir} with slight random spread and speed.
     */
    private static void beam(ClientLevel level, Vec3 from, Vec3 dir, int count,
            RandomSource random) {
        for (int i = 0; i < count; i++) {
            // Each particle moves at 0.9 to 1.8 times the unit direction.
            double speed = 0.9 + random.nextDouble() * 0.9;
            Vec3 v = dir.add(random.nextGaussian() * 0.06,
                            random.nextGaussian() * 0.06,
                            random.nextGaussian() * 0.06)
                    .scale(speed);
            level.addParticle(ModParticles.DRAGON_BEAM.get(), true, false,
                    from.x, from.y, from.z, v.x, v.y, v.z);
        }
    }

    /**
     * Which way the head is pointing, from the neck part to the head part this
     * tick; falls back to the look angle when the two coincide.
     */
    static Vec3 headDirection(EnderDragon dragon) {
        // Index 0 is taken as the head and index 1 as the neck; mouth() relies on the same order.
        EnderDragonPart head = dragon.getSubEntities()[0];
        EnderDragonPart neck = dragon.getSubEntities()[1];
        Vec3 dir = head.position().subtract(neck.position());
        // Parts within 0.01 of each other give no usable direction, so use the look angle instead.
        return dir.lengthSqr() < 1.0e-4 ? dragon.getLookAngle() : dir.normalize();
    }

    /**
     * The mouth in world space: the head part's position, raised slightly and
     * pushed out along the head direction.
     */
    static Vec3 mouth(EnderDragon dragon) {
        EnderDragonPart head = dragon.getSubEntities()[0];
        // Raised 0.6 and pushed 2.6 along the head direction, so particles start ahead of the head
        // part.
        return head.position().add(0, 0.6, 0).add(headDirection(dragon).scale(2.6));
    }
}
