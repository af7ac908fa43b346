package com.rennemex.client.anim;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rennemex.combat.Combo;
import com.rennemex.item.WeaponProfile;
import com.rennemex.item.YumiBowItem;
import com.rennemex.parkour.ParkourAction;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

/**
 * First-person pose for a hand holding a styled weapon: equip transition, ultimate release,
 * charge, guard, per-style swings, and the bow's draw and release recoil.
 */
public final class WeaponHandAnimator {

    private WeaponHandAnimator() {
    }

    /** True when the pose was transformed for this hand; false leaves the vanilla pose. */
    public static boolean transform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
                                    ItemStack stack, float partialTick, float equip, float swing) {
        WeaponProfile.Style style = Combo.styleOf(stack);
        if (style == null) {
            return false;
        }
        if (style == WeaponProfile.Style.BOW) {
            return yumi(pose, player, arm, stack, partialTick, equip);
        }

        // Mirrors the pose for the left arm: X offsets and Y/Z rotations flip sign, while X-axis
        // pitch stays the same.
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        float age = player.tickCount + partialTick;
        PlayerAnimState state = PlayerAnimState.of(player);

        // Base hand position, plus a slow idle sway.
        pose.translate(0.56F * side, -0.52F + equip * -0.6F, -0.72F);
        pose.translate(Mth.sin(age * 0.06F) * 0.006F, Mth.sin(age * 0.09F) * 0.008F, 0.0F);

        // Squaring concentrates the motion near full equip. For example, equip 0.5 gives stow
        // 0.25. Thrown weapons skip this tilt entirely.
        if (equip > 0.0F && style != WeaponProfile.Style.THROWN) {
            // Equip transition: polearms and clubs tip up and back, other weapons tilt aside.
            float stow = equip * equip;
            if (style == WeaponProfile.Style.POLEARM || style == WeaponProfile.Style.CLUB) {
                pose.translate(0.10F * side * stow, 0.45F * stow, 0.30F * stow);
                pose.rotate(Axis.XP.rotationDegrees(70.0F * stow));
                pose.rotate(Axis.ZP.rotationDegrees(-30.0F * side * stow));
            } else {
                pose.translate(-0.25F * side * stow, -0.10F * stow, 0.0F);
                pose.rotate(Axis.ZP.rotationDegrees(70.0F * side * stow));
                pose.rotate(Axis.XP.rotationDegrees(-35.0F * stow));
            }
        }

        // The states are checked in priority order: ultimate release, charge, guard, swing. Each
        // returns early, so an earlier state hides the later ones.
        if (state.isPlaying(ParkourAction.ULT_RELEASE)) {
            float p = state.progress(partialTick);
            // The ease saturates at p = 2/3. The yaw sweeps from 85 to -105 degrees, then holds
            // for the last third.
            float ease = CameraEffects.easeInOut(Math.min(1.0F, p * 1.5F));
            // The weapon sweeps across the body, then rests pointing down and out.
            pose.translate(-0.20F * side * Mth.sin(p * Mth.PI), 0.10F, -0.25F * Mth.sin(p * Mth.PI));
            pose.rotate(Axis.YP.rotationDegrees(side * (85.0F - 190.0F * ease)));
            pose.rotate(Axis.ZP.rotationDegrees(side * -80.0F));
            return true;
        }

        // While charging, the weapon is drawn back and up, trembling more as the charge builds.
        if (state.charging) {
            // Reaches full build after 30 ticks of charging and stays clamped there.
            float build = Mth.clamp((state.chargeTicks + partialTick) / 30.0F, 0.0F, 1.0F);
            float shake = Mth.sin(age * 2.9F) * 0.008F * build;
            pose.translate(-0.08F * side * build + shake, 0.20F * build, 0.08F * build);
            pose.rotate(Axis.ZP.rotationDegrees(30.0F * side * build));
            pose.rotate(Axis.XP.rotationDegrees(-45.0F * build));
            return true;
        }

        // Guarding: the weapon comes up across the body.
        boolean guarding = player.isUsingItem()
                && player.getUseItem() == stack
                && stack.getUseAnimation() == ItemUseAnimation.BLOCK;
        if (guarding) {
            // The guard is fully raised after 4 ticks of use.
            float raise = Math.min(1.0F, (player.getTicksUsingItem() + partialTick) / 4.0F);
            pose.translate(-0.22F * side * raise, 0.12F * raise, 0.05F * raise);
            pose.rotate(Axis.ZP.rotationDegrees(72.0F * side * raise));
            pose.rotate(Axis.YP.rotationDegrees(-12.0F * side * raise));
            return true;
        }

        // With no swing, the base pose and sway are still applied, so this still counts as
        // transformed.
        if (swing <= 0.0F) {
            return true;
        }
        swing(pose, style, side, swing, state.comboStep);
        return true;
    }

    /** The per-style swing for the current combo step. */
    private static void swing(PoseStack pose, WeaponProfile.Style style, int side, float swing, int step) {
        // Quadratic ease-out that front-loads the swing. For example, swing 0.5 gives eased 0.75.
        float eased = 1.0F - (1.0F - swing) * (1.0F - swing);
        // Zero at both ends and 1 at swing 0.5, so arc-scaled offsets return to rest.
        float arc = Mth.sin(swing * Mth.PI);
        switch (style) {
            case KATANA -> {
                switch (step) {
                    case 0 -> {
                        // Horizontal cut sweeping across to the off shoulder.
                        pose.translate(-0.12F * side * arc, 0.10F * arc, -0.18F * arc);
                        pose.rotate(Axis.YP.rotationDegrees(side * (35.0F - 95.0F * eased)));
                        pose.rotate(Axis.ZP.rotationDegrees(side * (55.0F - 120.0F * eased)));
                        pose.rotate(Axis.XP.rotationDegrees(-25.0F * arc));
                    }
                    case 1 -> {
                        // The return slash, mirrored back across.
                        pose.translate(-0.14F * side * arc, -0.05F * arc, -0.20F * arc);
                        pose.rotate(Axis.YP.rotationDegrees(side * (-55.0F + 95.0F * eased)));
                        pose.rotate(Axis.ZP.rotationDegrees(side * (-60.0F + 125.0F * eased)));
                        pose.rotate(Axis.XP.rotationDegrees(20.0F * arc));
                    }
                    default -> {
                        // Finisher: high overhead cut driven straight down.
                        float lift = swing < 0.3F ? swing / 0.3F : 1.0F - (swing - 0.3F) / 0.7F;
                        pose.translate(-0.18F * side, 0.3F * lift - 0.12F * arc, -0.25F * arc);
                        pose.rotate(Axis.ZP.rotationDegrees(12.0F * side));
                        pose.rotate(Axis.XP.rotationDegrees(
                                swing < 0.3F ? -85.0F * lift : -85.0F + 150.0F * ((swing - 0.3F) / 0.7F)));
                    }
                }
            }
            case POLEARM -> {
                switch (step) {
                    case 0 -> {
                        // Sweeping slash across the front.
                        pose.translate(0.0F, 0.02F * arc, -0.3F * arc);
                        pose.rotate(Axis.YP.rotationDegrees(side * (65.0F - 130.0F * eased)));
                        pose.rotate(Axis.ZP.rotationDegrees(side * 20.0F * arc));
                    }
                    case 1 -> {
                        pose.translate(0.0F, 0.02F * arc, -0.3F * arc);
                        pose.rotate(Axis.YP.rotationDegrees(side * (-65.0F + 130.0F * eased)));
                        pose.rotate(Axis.ZP.rotationDegrees(side * -20.0F * arc));
                    }
                    default -> {
                        // Finisher: a full forward thrust.
                        pose.translate(-0.12F * side * arc, 0.05F * arc, -0.65F * arc);
                        pose.rotate(Axis.XP.rotationDegrees(-12.0F * arc));
                    }
                }
            }
            case CLUB -> {
                switch (step) {
                    case 0 -> {
                        // Downward overhead smash.
                        float lift = swing < 0.3F ? swing / 0.3F : 1.0F - (swing - 0.3F) / 0.7F;
                        pose.translate(0.0F, 0.18F * lift - 0.15F * (swing > 0.3F ? arc : 0.0F), -0.1F * arc);
                        pose.rotate(Axis.XP.rotationDegrees(-70.0F * lift + 55.0F * (swing > 0.3F ? eased : 0.0F)));
                    }
                    case 1 -> {
                        // Side sweep.
                        pose.translate(-0.1F * side * arc, 0.05F * arc, -0.2F * arc);
                        pose.rotate(Axis.YP.rotationDegrees(side * (70.0F - 150.0F * eased)));
                        pose.rotate(Axis.ZP.rotationDegrees(side * -45.0F * arc));
                    }
                    default -> {
                        // Finisher: raise high, then slam down and through.
                        float up = swing < 0.45F ? swing / 0.45F : 0.0F;
                        float down = swing < 0.45F ? 0.0F : (swing - 0.45F) / 0.55F;
                        // At the split the height stays continuous at 0.32: the up term drops out
                        // just as the hold term starts at full.
                        pose.translate(-0.08F * side,
                                0.32F * up + 0.32F * (1.0F - down) * (swing < 0.45F ? 0.0F : 1.0F)
                                        - 0.25F * down * down,
                                -0.15F * arc);
                        pose.rotate(Axis.XP.rotationDegrees(swing < 0.45F
                                ? -100.0F * up : -100.0F + 170.0F * down * down));
                    }
                }
            }
            case THROWN -> {
                // Even steps: overhand hurl, wind up then snap forward. Odd steps: sidearm flick.
                if (step % 2 == 0) {
                    float wind = swing < 0.35F ? swing / 0.35F : 1.0F - (swing - 0.35F) / 0.65F;
                    pose.translate(0.0F, 0.2F * wind, 0.1F * wind - 0.30F * (swing > 0.35F ? arc : 0.0F));
                    pose.rotate(Axis.XP.rotationDegrees(-60.0F * wind + 40.0F * (swing > 0.35F ? eased : 0.0F)));
                } else {
                    pose.translate(0.10F * side * (1.0F - eased), 0.0F, -0.25F * arc);
                    pose.rotate(Axis.YP.rotationDegrees(side * (50.0F - 110.0F * eased)));
                    pose.rotate(Axis.ZP.rotationDegrees(side * -70.0F));
                }
            }
            default -> {
                // Any other styled weapon: back-swing, thrust, or a wide cleave.
                switch (step) {
                    case 1 -> {
                        pose.translate(-0.1F * side * arc, 0.0F, -0.15F * arc);
                        pose.rotate(Axis.YP.rotationDegrees(side * (-50.0F + 100.0F * eased)));
                    }
                    case 2 -> {
                        pose.translate(0.0F, 0.02F * arc, -0.45F * arc);
                        pose.rotate(Axis.XP.rotationDegrees(-70.0F));
                    }
                    default -> {
                        // Squaring the input delays the peak to swing ≈ 0.71. The square root
                        // below moves its peak early, to swing 0.25.
                        float lateArc = Mth.sin(swing * swing * Mth.PI);
                        pose.rotate(Axis.YP.rotationDegrees(side * (45.0F + lateArc * -20.0F)));
                        float earlyArc = Mth.sin(Mth.sqrt(swing) * Mth.PI);
                        pose.rotate(Axis.ZP.rotationDegrees(side * earlyArc * -20.0F));
                        pose.rotate(Axis.XP.rotationDegrees(earlyArc * -80.0F));
                        pose.rotate(Axis.YP.rotationDegrees(side * -45.0F));
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Yumi: draw pose with hold wobble while the bow is in use, then a short recoil on release.
    // ---------------------------------------------------------------------------------------

    private static final int RECOIL_TICKS = 7;

    // Draw state kept between frames so the release recoil can play after use stops.
    private static boolean yumiDrawn;
    /**
     * These fields are static, so every call shares one draw state regardless of hand or player.
     */
    private static float yumiPower;
    /**
     * Starts far in the past, so no recoil plays before the first release.
     */
    private static int recoilStart = -100;

    private static boolean yumi(PoseStack pose, LocalPlayer player, HumanoidArm arm,
                                ItemStack stack, float partialTick, float equip) {
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        boolean drawing = player.isUsingItem() && player.getUseItem() == stack;

        if (drawing) {
            // Ticks held so far, interpolated by partialTick. For example, a duration of 100 with
            // 90 remaining and partialTick 0 gives 9.
            float held = (stack.getUseDuration(player) - (player.getUseItemRemainingTicks() - partialTick + 1.0F));
            float f = held / YumiBowItem.FULL_DRAW;
            // Curve (f² + 2f) / 3, capped at 1. For example, f = 0.5 gives about 0.42, and f = 1
            // gives 1.
            float power = Math.min(1.0F, (f * f + f * 2.0F) / 3.0F);
            // Only a draw above 0.1 power arms the recoil, so a quick tap release plays none.
            yumiDrawn = power > 0.1F;
            yumiPower = power;

            // The base draw frame.
            pose.translate(0.56F * side, -0.52F + equip * -0.6F, -0.72F);
            pose.translate(-0.2785682F * side, 0.18344387F, 0.15731531F);
            pose.rotate(Axis.XP.rotationDegrees(-13.935F));
            pose.rotate(Axis.YP.rotationDegrees(35.3F * side));
            pose.rotate(Axis.ZP.rotationDegrees(-9.785F * side));

            // Hold-draw wobble: stronger at full draw, and growing the longer it is overdrawn.
            if (power > 0.1F) {
                // At full draw, strain starts at 0.006 and adds 0.0004 per overdrawn tick. The
                // extra is capped at 0.01 after 25 ticks. Partial draws use 0.003.
                float strain = power >= 1.0F ? 0.006F + Math.min(0.01F, (held - YumiBowItem.FULL_DRAW) * 0.0004F) : 0.003F;
                float t = player.tickCount + partialTick;
                pose.translate(Mth.sin(t * 1.9F) * strain,
                        Mth.sin(t * 2.6F) * strain + (power - 0.1F) * 0.004F,
                        0.0F);
            }

            // The draw pulls the bow back and stretches it with power.
            pose.translate(0.0F, 0.0F, power * 0.06F);
            pose.scale(1.0F, 1.0F, 1.0F + power * 0.25F);
            pose.rotate(Axis.YN.rotationDegrees(45.0F * side));
            return true;
        }

        // Latches only on the first frame after drawing stops, so the recoil start is not reset on
        // later frames.
        if (yumiDrawn) {
            yumiDrawn = false;
            recoilStart = player.tickCount;
        }

        // Recovery: a short kick after release, scaled by the draw power and fading out.
        float since = player.tickCount - recoilStart + partialTick;
        // Before the release means a new player entity counting from zero again: no recoil left.
        if (since < 0.0F || since >= RECOIL_TICKS) {
            return false;
        }
        // Fades linearly from the last draw power to 0 over RECOIL_TICKS. For example, at 3.5
        // ticks with full power, k is 0.5.
        float k = 1.0F - since / RECOIL_TICKS;
        k *= yumiPower;
        pose.translate(0.56F * side, -0.52F + equip * -0.6F, -0.72F);
        pose.translate(0.0F, 0.07F * k, 0.14F * k);
        pose.rotate(Axis.XP.rotationDegrees(-14.0F * k));
        pose.rotate(Axis.ZP.rotationDegrees(6.0F * k * side));
        return true;
    }
}
