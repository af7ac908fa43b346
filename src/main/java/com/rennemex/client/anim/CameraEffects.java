package com.rennemex.client.anim;

import com.rennemex.SamuraiConfig;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client camera effects:
 * <ul>
 *   <li>Screen shake of settable intensity that falls off over its duration.</li>
 *   <li>An FOV kick that swells and settles over its duration.</li>
 *   <li>The cinematic parkour camera — while performing a move in first
 *       person, the camera follows the same rotations the third-person body
 *       uses, so the flip is seen from inside.</li>
 * </ul>
 *
 * <p>The config flag {@link SamuraiConfig#SCREEN_SHAKE} gates shake when it
 * is started.</p>
 */
@EventBusSubscriber(modid = "samurai", value = Dist.CLIENT)
public final class CameraEffects {

    private CameraEffects() {}

    private static final RandomSource RANDOM = RandomSource.create();

    private static float shakeIntensity;
    private static int shakeTicks;
    private static int shakeDuration;

    private static float kickIntensity;
    private static int kickTicks;
    private static int kickDuration;

    /** Starts a shake unless the one still running is stronger. */
    public static void shake(float intensity, int ticks) {
        if (!SamuraiConfig.flag(SamuraiConfig.SCREEN_SHAKE)) return;
        // This is the running shake's strength scaled by the fraction of it left. For example,
        // intensity 1.0 with 5 of 20 ticks left counts as 0.25. The max(1, …) avoids dividing by
        // zero before any shake has run.
        float remaining = shakeIntensity * (shakeTicks / (float) Math.max(1, shakeDuration));
        if (intensity >= remaining) {
            // The comparison above uses the uncapped request, but only a value capped at 2 is
            // stored.
            shakeIntensity = Math.min(2.0F, intensity);
            shakeTicks = ticks;
            shakeDuration = ticks;
        }
    }

    /** FOV punch over the given number of ticks. */
    public static void kick(float intensity, int ticks) {
        // A kick always replaces the running one, whatever its strength, and the config flag does
        // not gate it.
        kickIntensity = Math.min(1.0F, intensity);
        kickTicks = ticks;
        kickDuration = ticks;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (shakeTicks > 0) shakeTicks--;
        if (kickTicks > 0) kickTicks--;
    }

    private static float kick(float partial) {
        if (kickTicks <= 0) return 0;
        // t runs from 0 to 1 over the kick, so the sine is 0 at both ends and peaks halfway. For
        // example, with duration 10, kickTicks 5 and partial 0, t is 0.5 and the full intensity
        // applies.
        float t = 1 - (kickTicks - partial) / Math.max(1, kickDuration);
        return kickIntensity * Mth.sin(Mth.clamp(t, 0, 1) * (float) Math.PI);
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        float k = kick((float) event.getPartialTick());
        // A full kick widens the FOV by 22%, so 70 becomes 85.4.
        if (k > 0) event.setFOV((float) (event.getFOV() * (1 + 0.22 * k)));
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        float partial = (float) event.getPartialTick();

        // Screen shake.
        if (shakeTicks > 0) {
            // shakeTicks is at least 1 here and partial is below 1, so fade stays positive. It
            // reaches 1 only at the shake's start.
            float fade = (shakeTicks - partial) / Math.max(1, shakeDuration);
            // At intensity 1 and full fade, yaw and pitch jitter by up to ±1.5° and roll by up to
            // ±0.9°.
            float strength = shakeIntensity * Math.max(0, fade) * 3.0F;
            event.setYaw(event.getYaw() + (RANDOM.nextFloat() - 0.5F) * strength);
            event.setPitch(event.getPitch() + (RANDOM.nextFloat() - 0.5F) * strength);
            event.setRoll(event.getRoll() + (RANDOM.nextFloat() - 0.5F) * strength * 0.6F);
        }

        // The kick also tips the view up on top of the FOV punch.
        event.setPitch(event.getPitch() - 4.0F * kick(partial));

        // The rest only applies to the local player's first-person view with the cinematic flag
        // on.
        if (player == null || mc.options.getCameraType() != CameraType.FIRST_PERSON
            || !SamuraiConfig.flag(SamuraiConfig.CINEMATIC_FIRST_PERSON)) {
            return;
        }
        var state = PlayerAnimState.peek(player);
        if (state == null) return;

        // Checked in the same order as PlayerFlipRenderer: a playing move wins over the glide
        // bank, which wins over the dive sway.
        if (state.action != null) {
            float p = state.progress(partial);
            float ease = easeInOut(p);
            switch (state.action) {
                // ease goes from 0 to 1, so each flip adds exactly one full turn and ends at its
                // starting angle.
                case CLIFF_FLIP -> event.setPitch(event.getPitch() + 360 * ease);
                case SIDE_FLIP_LEFT, AERIAL_ROLL_LEFT ->
                    event.setRoll(event.getRoll() - 360 * ease);
                case SIDE_FLIP_RIGHT, AERIAL_ROLL_RIGHT ->
                    event.setRoll(event.getRoll() + 360 * ease);
                case BACKFLIP, AERIAL_LOOP ->
                    event.setPitch(event.getPitch() - 360 * ease);
                case FORWARD_ROLL, COMBAT_ROLL ->
                    event.setPitch(event.getPitch() + 45 * Mth.sin(p * (float) Math.PI));
                case MANTLE ->
                    event.setPitch(event.getPitch() + 12 * Mth.sin(p * (float) Math.PI));
                default -> {}
            }
        } else if (player.isFallFlying()) {
            // Bank the view with the glide turn.
            event.setRoll(event.getRoll() + state.bank(partial) * 0.6F);
        } else if (state.diving) {
            // The sway fades in over the first 8 ticks of the dive.
            float lean = Math.min(1, (state.diveTicks + partial) / 8.0F);
            event.setRoll(event.getRoll()
                + Mth.sin((player.tickCount + partial) * 0.9F) * 1.5F * lean);
        }
    }

    /** Cubic ease-in-out: slow wind-up, fast snap, slow settle. */
    public static float easeInOut(float p) {
        // Continuous at p = 0.5, where both branches give 0.5. For example, 0.25 gives 0.0625 and
        // 0.75 gives 0.9375.
        return p < 0.5F ? 4 * p * p * p : 1 - (float) Math.pow(-2 * p + 2, 3) / 2;
    }
}
