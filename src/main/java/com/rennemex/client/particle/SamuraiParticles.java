/*
 * Builds the client-side particles for the mod's particle types and registers one provider per
 * type with the NeoForge particle-provider event. register maps each type to a factory lambda that
 * constructs one of seven nested SamuraiParticle subclasses, handing over the event's sprite set
 * and, for most of them, the spawn velocity. Each subclass sets lifetime, size, velocity and
 * physics once in its constructor; each tick then runs the superclass tick first and recomputes
 * alpha, size, color, roll or sprite from age and lifetime. Shockwave also overrides extract to
 * emit two flat quads.
 */
package com.rennemex.client.particle;

import com.rennemex.registry.ModParticles;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import org.joml.Quaternionf;

/**
 * All hand-built particle types: their look and their motion. Registration
 * for the NeoForge particle event happens in {@link #register}.
 */
public final class SamuraiParticles {

    /**
     * Holds only static registration and nested particle types, so it is never instantiated.
     */
    private SamuraiParticles() {
    }

    /**
     * Each lambda is a provider that the event calls once per spawned particle; the spawn velocity
     * dx, dy, dz reaches only the particle classes whose constructors take it.
     */
    public static void register(RegisterParticleProvidersEvent event) {
        // ---- environment ----
        event.registerSpriteSet(ModParticles.SAKURA_PETAL.get(),
                sprites -> (type, level, x, y, z, dx, dy, dz, random) ->
                        new Falling(level, x, y, z, sprites, 0f, 0.5f));
        // setVelocity must run after construction because it overwrites the drift and lifetime
        // that the Falling constructor just rolled, turning a 140–219 tick petal into a 40–69 tick
        // burst piece.
        event.registerSpriteSet(ModParticles.LEAF_DASH.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) -> {
                    Falling f = new Falling(level, x, y, z, sprites, 0f, 0.9f);
                    f.setVelocity(dx, dy, dz);
                    return f;
                });
        // Streak picks its mode from the velocity, so spawning this type with zero velocity gives
        // an ambient streak and a nonzero one gives a dash line.
        event.registerSpriteSet(ModParticles.WIND_STREAK.get(),
                sprites -> (type, level, x, y, z, dx, dy, dz, random) ->
                        new Streak(level, x, y, z, dx, dy, dz, sprites));

        // ---- elemental glows ----
        event.registerSpriteSet(ModParticles.EMBER.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xFFE070, 0xFF3A10, 0.08f, -0.02f,
                                24 + level.getRandom().nextInt(20), true));
        // Lifetimes here and in the other Glow providers are base plus nextInt(n) from the level's
        // random, so a spirit flame lives 20–34 ticks.
        event.registerSpriteSet(ModParticles.SPIRIT_FLAME.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xBFF4FF, 0x2F7BFF, 0.16f, -0.01f,
                                20 + level.getRandom().nextInt(15), true));
        event.registerSpriteSet(ModParticles.HOLY_LIGHT.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xFFFBE0, 0xFFC23D, 0.18f, -0.005f,
                                25 + level.getRandom().nextInt(10), false));
        event.registerSpriteSet(ModParticles.RAGE_SPARK.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xFFB080, 0xD01010, 0.10f, 0.01f,
                                14 + level.getRandom().nextInt(8), false));
        event.registerSpriteSet(ModParticles.AZURE_SPARK.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xE8FFFF, 0x30A8FF, 0.10f, 0.0f,
                                10 + level.getRandom().nextInt(8), false));
        // The 0.45 base size is the largest of the Glow providers; the constructor then scales it
        // by 0.7–1.3 per particle.
        event.registerSpriteSet(ModParticles.DRAGON_BEAM.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xFFFFF0, 0xFFB030, 0.45f, 0.0f,
                                18 + level.getRandom().nextInt(10), false));

        // ---- flame + cold breath ----
        event.registerSpriteSet(ModParticles.ONI_FLAME.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xFFD060, 0xB01808, 0.30f, -0.015f,
                                16 + level.getRandom().nextInt(10), true));
        // The frost breath shares the oni flame's size and lifetime range and differs only in its
        // colors and its gravity value.
        event.registerSpriteSet(ModParticles.FROST_BREATH.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Glow(level, x, y, z, dx, dy, dz, sprites,
                                0xEAFBFF, 0x2A6CFF, 0.30f, 0.004f,
                                16 + level.getRandom().nextInt(10), true));

        // ---- mist and wisps ----
        event.registerSpriteSet(ModParticles.MOUNTAIN_MIST.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Mist(level, x, y, z, dx, dy, dz, sprites));
        // Wisp ignores the spawn velocity and rolls its own slow drift.
        event.registerSpriteSet(ModParticles.SHADOW_WISP.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Wisp(level, x, y, z, sprites));

        // ---- ability telegraphs and strikes ----
        event.registerSpriteSet(ModParticles.SLASH_ARC.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Slash(level, x, y, z, sprites));
        // Slash and Shockwave also ignore the spawn velocity, so only their position matters.
        event.registerSpriteSet(ModParticles.SHOCKWAVE.get(), sprites ->
                (type, level, x, y, z, dx, dy, dz, random) ->
                        new Shockwave(level, x, y, z, sprites));
    }

    // ------------------------------------------------------------------
    // FALLING MOTES: sakura petals, leaf-dash bursts
    // ------------------------------------------------------------------

    static class Falling extends SamuraiParticle {
        /**
         * A per-particle phase offset, so petals spawned together do not sway in lockstep.
         */
        private final float swayPhase;
        private float spin;

        /**
         * The gravity argument scales a base of 0.012, so 0.5 gives 0.006 for petals and 0.9 gives
         * 0.0108 for leaves; r is not read.
         */
        Falling(ClientLevel level, double x, double y, double z,
                SpriteSet sprites, float r, float gravity) {
            super(level, x, y, z, sprites);
            this.lifetime = 140 + random.nextInt(80);
            this.gravity = 0.012f * gravity;
            this.quadSize = 0.07f + random.nextFloat() * 0.05f;
            this.swayPhase = random.nextFloat() * Mth.TWO_PI;
            this.spin = (random.nextFloat() - 0.5f) * 0.25f;
            this.roll = random.nextFloat() * Mth.TWO_PI;
            this.xd = (random.nextFloat() - 0.5f) * 0.02f;
            this.zd = (random.nextFloat() - 0.5f) * 0.02f;
            this.yd = -0.01f;
            this.friction = 0.96f;
        }

        /**
         * Replaces the random drift with an explicit velocity and shortens the life, for the
         * leaf-dash burst.
         */
        void setVelocity(double dx, double dy, double dz) {
            this.xd = dx;
            this.yd = dy;
            this.zd = dz;
            this.lifetime = 40 + random.nextInt(30);
        }

        @Override
        public void tick() {
            super.tick();
            // oRoll is saved before roll advances so the renderer can interpolate between the
            // previous and current angle.
            oRoll = roll;
            roll += spin;
            // Independent sinusoidal sway on the glide axes.
            xd += Mth.sin(age * 0.12f + swayPhase) * 0.012f;
            zd += Mth.cos(age * 0.1f + swayPhase) * 0.006f;
            // Sway is added before this check, so a grounded mote has its horizontal velocity
            // cleared each tick and does not slide.
            if (onGround) {
                xd = 0;
                zd = 0;
                spin = 0;
            }
            // Linear fade over the final 20 ticks: at lifetime - 10, alpha is 10 / 20 = 0.5.
            if (age > lifetime - 20) {
                alpha = (lifetime - age) / 20f;
            }
        }
    }

    // ------------------------------------------------------------------
    // WIND STREAKS: ambient air dashes (no velocity) + dash speed lines
    // ------------------------------------------------------------------

    static class Streak extends SamuraiParticle {

        Streak(ClientLevel level, double x, double y, double z,
               double dx, double dy, double dz, SpriteSet sprites) {
            super(level, x, y, z, sprites);
            // Zero velocity = passive ambient cloud streak; otherwise a dash
            // line at the dasher's speed.
            boolean ambient = dx == 0 && dy == 0 && dz == 0;
            // Ambient streaks drift mostly along +x at 0.25–0.45 with a fixed 0.08 on z, so they
            // all blow the same way.
            this.xd = ambient ? 0.25 + random.nextFloat() * 0.2 : dx;
            this.yd = ambient ? 0 : dy;
            this.zd = ambient ? 0.08 : dz;
            // Ambient streaks live 30–49 ticks and dash lines only 8–13.
            this.lifetime = ambient ? 30 + random.nextInt(20) : 8 + random.nextInt(6);
            this.quadSize = ambient ? 0.35f : 0.22f;
            this.alpha = ambient ? 0.35f : 0.6f;
            this.gravity = 0;
            this.friction = 0.98f;
            this.hasPhysics = false;
        }

        @Override
        public void tick() {
            super.tick();
            // Exponential fade: a dash line starting at 0.6 is near 0.32 after ten ticks, since
            // 0.94^10 is about 0.54.
            alpha *= 0.94f;
        }
    }

    // ------------------------------------------------------------------
    // GLOWS: elemental particles, optionally animated through their sprite
    // set, color ramping from `from` to `to` over the particle's life.
    // ------------------------------------------------------------------

    static class Glow extends SamuraiParticle {
        /**
         * Kept so tick can advance the animation frame; non-animated glows keep the frame picked
         * in the constructor.
         */
        private final SpriteSet sprites;
        /**
         * Packed 0xRRGGBB colors; applyColor reads only the low 24 bits.
         */
        private final int from;
        private final int to;
        private final float startSize;
        private final boolean animated;

        Glow(ClientLevel level, double x, double y, double z,
             double dx, double dy, double dz, SpriteSet sprites,
             int from, int to, float size, float gravity, int lifetime,
             boolean animated) {
            super(level, x, y, z, sprites);
            this.sprites = sprites;
            this.from = from;
            this.to = to;
            this.animated = animated;
            this.xd = dx;
            this.yd = dy;
            this.zd = dz;
            this.lifetime = lifetime;
            this.gravity = gravity;
            // Each particle's size varies from 70% to 130% of the provider's value and is kept as
            // the base for shrinking.
            this.startSize = size * (0.7f + random.nextFloat() * 0.6f);
            this.quadSize = startSize;
            this.friction = 0.92f;
            this.hasPhysics = false;
            // Sprite and starting color are set here so the particle has a frame and its from
            // color before its first tick.
            setSpriteFromAge(sprites);
            applyColor(0f);
        }

        /**
         * Splits both colors into 8-bit channels scaled to 0–1 and lerps each by t. For ember at t
         * = 0.5, green is (224 + 58) / 2 / 255, about 0.55.
         */
        private void applyColor(float t) {
            float r = Mth.lerp(t, (from >> 16 & 0xFF) / 255f, (to >> 16 & 0xFF) / 255f);
            float g = Mth.lerp(t, (from >> 8 & 0xFF) / 255f, (to >> 8 & 0xFF) / 255f);
            float b = Mth.lerp(t, (from & 0xFF) / 255f, (to & 0xFF) / 255f);
            setColor(r, g, b);
        }

        @Override
        public void tick() {
            super.tick();
            // t runs from 0 at spawn to 1 at the end of life.
            float t = (float) age / lifetime;
            applyColor(t);
            // Shrinks linearly to 30% of startSize by the end of life.
            quadSize = startSize * (1f - t * 0.7f);
            // Fully opaque for the first 70% of life, then linear to zero: with lifetime 20 at age
            // 17, t = 0.85 and alpha = 0.15 / 0.3 = 0.5.
            alpha = t > 0.7f ? (1f - t) / 0.3f : 1f;
            if (animated) {
                // Advance through the animation strip.
                setSpriteFromAge(sprites);
            }
        }

        /**
         * Returns the same packed light value for every partial tick, so the glow's brightness
         * ignores its surroundings.
         */
        protected int getLightCoords(float partialTick) {
            return 15728880; // self-lit
        }
    }

    // ------------------------------------------------------------------
    // MOUNTAIN MIST: huge, barely-there drifting veils
    // ------------------------------------------------------------------

    static class Mist extends SamuraiParticle {
        /**
         * Peak opacity of 0.14–0.26, which fade and camera distance then scale down.
         */
        private final float maxAlpha;

        Mist(ClientLevel level, double x, double y, double z,
             double dx, double dy, double dz, SpriteSet sprites) {
            super(level, x, y, z, sprites);
            this.lifetime = 240 + random.nextInt(140);
            this.quadSize = 2.5f + random.nextFloat() * 3.5f;
            this.xd = dx;
            this.yd = dy;
            this.zd = dz;
            // A friction of 1 leaves the drift velocity unscaled.
            this.friction = 1f;
            this.gravity = 0;
            this.hasPhysics = false;
            this.maxAlpha = 0.14f + random.nextFloat() * 0.12f;
            // Starts invisible; tick fades it in.
            this.alpha = 0f;
            // roll and oRoll match and tick never changes them, so the veil keeps one fixed random
            // angle without interpolated spin.
            this.roll = oRoll = random.nextFloat() * Mth.TWO_PI;
            setColor(0.93f, 0.95f, 0.98f);
        }

        @Override
        public void tick() {
            super.tick();
            float t = (float) age / lifetime;
            // Fades in over the first 20% of life, holds, then fades out over the last 25%.
            float fade = t < 0.2f ? t / 0.2f : (t > 0.75f ? (1f - t) / 0.25f : 1f);
            // Fade near the camera so walking through never flashes a giant
            // sprite.
            double camDist = Minecraft.getInstance().gameRenderer.mainCamera()
                    .position().distanceTo(new Vec3(x, y, z));
            // Invisible within 6 blocks of the camera, full at 16 or more. For example, at 11
            // blocks near is 0.5, so a mist with maxAlpha 0.2 at mid-life shows 0.1.
            float near = (float) Mth.clamp((camDist - 6) / 10.0, 0, 1);
            alpha = maxAlpha * fade * near;
        }

    }

    // ------------------------------------------------------------------
    // SHADOW WISPS: faint rising purple wisps
    // ------------------------------------------------------------------

    static class Wisp extends SamuraiParticle {
        private final SpriteSet sprites;

        Wisp(ClientLevel level, double x, double y, double z,
             SpriteSet sprites) {
            super(level, x, y, z, sprites);
            this.sprites = sprites;
            this.lifetime = 24 + random.nextInt(12);
            this.quadSize = 0.18f + random.nextFloat() * 0.1f;
            // Starts rising at 0.015 per tick with only a faint sideways drift.
            this.yd = 0.015;
            this.xd = (random.nextFloat() - 0.5f) * 0.01f;
            this.zd = (random.nextFloat() - 0.5f) * 0.01f;
            this.alpha = 0.7f;
            this.gravity = -0.002f;
            setColor(0.35f, 0.2f, 0.55f);
            setSpriteFromAge(sprites);
        }

        @Override
        public void tick() {
            super.tick();
            setSpriteFromAge(sprites);
            // Linear fade from 0.7 to zero over the lifetime.
            alpha = 0.7f * (1f - (float) age / lifetime);
            // Compounds each tick, so over 30 ticks the wisp grows to about 1.81 times its start
            // size.
            quadSize *= 1.02f; // grows as it fades
        }
    }

    // ------------------------------------------------------------------
    // SLASH ARCS: short-lived crescents that face the camera
    // ------------------------------------------------------------------

    static class Slash extends SamuraiParticle {
        private final SpriteSet sprites;

        Slash(ClientLevel level, double x, double y, double z,
              SpriteSet sprites) {
            super(level, x, y, z, sprites);
            this.sprites = sprites;
            // A fixed 7 ticks, so every slash vanishes at the same speed.
            this.lifetime = 7;
            this.quadSize = 0.9f + random.nextFloat() * 0.3f;
            // The tilt is within ±0.8 radians and stays fixed for the whole life, since tick never
            // changes roll.
            this.roll = (random.nextFloat() - 0.5f) * 1.6f; // random tilt
            this.oRoll = roll;
            this.gravity = 0;
            this.hasPhysics = false;
            setSpriteFromAge(sprites);
        }

        @Override
        public void tick() {
            super.tick();
            setSpriteFromAge(sprites);
            alpha = 1f - (float) age / lifetime;
            // Compounding growth of about 1.5 times over the 7-tick life, while alpha drops by 1/7
            // each tick.
            quadSize *= 1.06f; // the arc whips outward
        }

        /**
         * Uses the same fixed light value as Glow, so the arc draws at full brightness.
         */
        protected int getLightCoords(float partialTick) {
            return 15728880;
        }
    }

    // ------------------------------------------------------------------
    // SHOCKWAVE: a flat ring that expands along the ground.
    // ------------------------------------------------------------------

    static class Shockwave extends SamuraiParticle {

        Shockwave(ClientLevel level, double x, double y, double z,
                  SpriteSet sprites) {
            super(level, x, y, z, sprites);
            this.lifetime = 14;
            this.quadSize = 0.5f;
            this.gravity = 0;
            this.hasPhysics = false;
            setColor(0.85f, 0.78f, 0.66f);
        }

        @Override
        public void tick() {
            super.tick();
            float t = (float) age / lifetime;
            // Grows linearly from 0.5 to 4.0 while fading: at age 7, t = 0.5, the size is 2.25 and
            // alpha is 0.5.
            quadSize = 0.5f + t * 3.5f;
            alpha = 1f - t;
        }

        /**
         * Instead of one camera-facing quad, emits two quads rotated a quarter turn about X in
         * opposite directions, so the ring lies flat in the horizontal plane.
         */
        public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
            // Horizontal ring facing up...
            extractRotatedQuad(state, camera,
                    new Quaternionf().rotationX(-Mth.HALF_PI), partialTick);
            // ...plus the same ring facing down, so it is visible from below.
            extractRotatedQuad(state, camera,
                    new Quaternionf().rotationX(Mth.HALF_PI), partialTick);
        }
    }
}
