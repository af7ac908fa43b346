package com.rennemex.client.anim;

import com.rennemex.combat.Combo;
import com.rennemex.item.SamuraiWeaponItem;
import com.rennemex.item.SayaItem;
import com.rennemex.item.WeaponProfile;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.registry.ModAttachments;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

/**
 * Samurai body language, applied to the vanilla player model through a single entry-point,
 * {@link #apply}.
 *
 * <p>Display-only: every pose is procedural and derived from the render age, the equipped gear
 * and the player's animation state. Poses only touch rotations and translations of
 * head/body/arms/legs. The {@code ageInTicks != 0} guard keeps GUI/mannequin renders untouched.
 */
public final class PlayerPoseAnimator {
    private static final float LEG_X = 1.9F; // vanilla hip x
    private static final float SHOULDER_X = 5.0F;
    private static final float SHOULDER_Y = 2.0F;
    private static final float TORSO = 12.0F;

    private PlayerPoseAnimator() {}

    /**
     * True when the low stance should be blended in: not riding, swimming, gliding, sleeping or
     * spectating, and either a samurai weapon in hand or a saya in the sheath slot.
     */
    public static boolean wantsStance(Player player) {
        // Any of these states turns the stance off, even with samurai gear equipped.
        if (player.isPassenger() || player.isSwimming() || player.isFallFlying() || player.isSleeping() || player.isSpectator()) {
            return false;
        }
        return player.getMainHandItem().getItem() instanceof SamuraiWeaponItem
                || ModAttachments.GEAR.existing(player)
                        .map(g -> g.sheath().getItem() instanceof SayaItem)
                        .orElse(false);
    }

    /** {@code crouching} = whether the model is being posed as crouching. */
    public static void apply(HumanoidModel<?> model, LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                             float attackTime, boolean crouching) {
        // Item GUIs and mannequins render with an age of exactly 0, so they keep the unmodified
        // model.
        if (!(entity instanceof Player player) || ageInTicks == 0) return; // skip item GUIs / mannequins

        // Reset the legs to the vanilla hip spacing; the poses below widen them from here.
        model.rightLeg.x = -LEG_X;
        model.leftLeg.x = LEG_X;
        // Clear offsets left by earlier poses so twists and leans start from the spine.
        model.head.x = 0;
        model.head.z = 0;
        model.body.x = 0;
        model.body.z = 0;
        model.body.zRot = 0;

        PlayerAnimState state = PlayerAnimState.of(player);
        // The render age carries the fraction of the current tick, and clamping keeps it in 0..1
        // if the two counters drift apart.
        float partialTick = Mth.clamp(ageInTicks - player.tickCount, 0, 1);
        ItemStack hand = player.getMainHandItem();
        WeaponProfile.Style style = Combo.styleOf(hand); // held weapon style; null for non-weapons

        // ---- Parkour / ninjutsu poses: outrank everything (they ARE the motion) -----------
        if (state.climbing) { // ladders/vines
            climb(model, ageInTicks);
            copyHat(model);
            return;
        }
        // Aerial actions skip this block and fall through to the dive, charge and ground poses
        // below.
        if (state.action != null && !state.action.isAerial()) {
            float p = state.progress(partialTick);
            switch (state.action) {
                case MANTLE -> mantle(model, p);
                // Flips and rolls all share the tucked pose.
                case SIDE_FLIP_LEFT, SIDE_FLIP_RIGHT, BACKFLIP, FORWARD_ROLL, COMBAT_ROLL, CLIFF_FLIP -> tuck(model, p);
                case NATURE_DASH -> dash(model);
                case ULT_RELEASE -> ultimateRelease(model, style, p); // overrides the charge pose
                default -> {}
            }
            if (state.action != ParkourAction.NATURE_DASH) { // dash falls through to the poses below
                copyHat(model);
                return;
            }
        }
        // Mid-air: the dive pose outranks an ongoing charge.
        if (state.diving) {
            dive(model, ageInTicks);
            copyHat(model);
            return;
        }
        if (state.charging && style != null) {
            // Adding the partial tick to the charge count smooths the ramp between game ticks.
            charge(model, style, state.chargeTicks + partialTick, ageInTicks);
            copyHat(model);
            return;
        }
        // ---- Ground poses: stance (idle/walk), sprint, weapon hands ------------------------
        float s = state.stance(partialTick);
        boolean weapon = hand.getItem() instanceof SamuraiWeaponItem;
        boolean block = player.isUsingItem() && player.getUseItem().getUseAnimation() == ItemUseAnimation.BLOCK;
        boolean swing = attackTime > 0;

        // A stance blend below 0.01 is treated as none.
        if (s > 0.01F && player.onGround() && !crouching) { // crouching keeps the vanilla legs
            if (player.isSprinting()) {
                ninjaRun(model, s, limbSwing, limbSwingAmount);
                copyHat(model);
                return;
            }
            lowStance(model, s);
            // The sheath hand is only used when no weapon style is held and the off hand is empty.
            if (style == null && player.getOffhandItem().isEmpty()) {
                handOnSheath(model, s, ageInTicks);
            }
        }
        // Sprinting drops the weapon hands even off the ground or while crouching, where the
        // sprint pose above did not return.
        if (style != null && !player.isSprinting()) {
            if (weapon && block) {
                twoHandedGuard(model);
            } else if (swing) {
                swing(model, style, attackTime, state.comboStep);
            } else if (weapon) {
                hold(model, style, player.getOffhandItem().isEmpty(), ageInTicks);
                float d = state.draw(partialTick);
                // A draw recorded for a different style is not replayed on the weapon now in hand.
                if (d < 1 && state.drawStyle == style) {
                    drawWeapon(model, style, d); // draw/holster arc
                }
            }
            if (crouching && ((weapon && !block) || swing)) {
                // This runs after hold, swing and draw, so the crouch offset stacks on whichever
                // arm pose won.
                model.rightArm.xRot += 0.4F;
                model.leftArm.xRot += 0.4F;
                // A readied club is kept from rising higher while crouching.
                if (style == WeaponProfile.Style.CLUB && !swing) {
                    // The club hold pitches the arm to −2.25 + 0.4 = −1.85 while crouching, and
                    // this caps it at −1.2.
                    model.rightArm.xRot = Math.max(model.rightArm.xRot, -1.2F);
                }
            }
        }
        copyHat(model);
    }

    /** The hat layer renders as a copy of the head; keep it in lock-step, every frame. */
    private static void copyHat(HumanoidModel<?> model) {
        // Copying the head's stored pose after every branch keeps the hat aligned with any head
        // offset the poses applied.
        model.hat.loadPose(model.head.storePose());
    }

    /** Pitch the whole spine by {@code angle} about the hips, re-anchoring head + arm shoulders. */
    private static void leanFromHips(HumanoidModel<?> model, float angle) {
        ModelPart body = model.body;
        float oldXRot = body.xRot;
        float newXRot = oldXRot + angle;
        // The spine pivots at its top while the lean should turn about the hips 12 units below, so
        // the pivot is moved along that arc. Leaning 0.55 rad from upright gives y += 12 × (1 −
        // 0.853) ≈ 1.77 and z += 12 × (0 − 0.523) ≈ −6.27. Using the old pitch lets repeated leans
        // in one frame add up.
        body.y += TORSO * (Mth.cos(oldXRot) - Mth.cos(newXRot)); // pivot at the hips (y=12, origin z=0)
        body.z += TORSO * (Mth.sin(oldXRot) - Mth.sin(newXRot));
        body.xRot = newXRot;
        anchorToBody(model);
        // The arms pitch with the spine so they keep their pose relative to the leaned torso.
        model.rightArm.xRot += angle;
        model.leftArm.xRot += angle;
    }

    /** Twist the torso by setting its yaw, re-anchoring head + arms and turning the arms with it. */
    private static void twist(HumanoidModel<?> model, float angle) {
        // Body yaw is overwritten while arm yaw is added to, so a second twist in the same frame
        // would turn the arms twice but the body once.
        model.body.yRot = angle;
        anchorToBody(model);
        model.rightArm.yRot += angle;
        model.leftArm.yRot += angle;
    }

    /** Pivot points for arms/head always sit at the spine's current end. */
    private static void anchorToBody(HumanoidModel<?> model) {
        ModelPart body = model.body;
        model.head.x = body.x;
        model.head.y = body.y;
        model.head.z = body.z;
        placeShoulder(model.rightArm, body, -SHOULDER_X);
        placeShoulder(model.leftArm, body, SHOULDER_X);
    }

    /** Shoulder joint = (side, 2, 0) in the spine frame, rotated by the body's x, then y, then z rotation. */
    private static void placeShoulder(ModelPart arm, ModelPart body, float side) {
        // Rotating in the order x, then y, then z keeps the shoulders on the turned torso. With
        // only yRot = 0.35, the right shoulder (−5, 2, 0) lands at x ≈ −4.70, z ≈ +1.71.
        float px = side, py = SHOULDER_Y, pz = 0;
        float cX = Mth.cos(body.xRot), sX = Mth.sin(body.xRot);
        float y1 = py * cX - pz * sX;
        float z1 = py * sX + pz * cX;
        float cY = Mth.cos(body.yRot), sY = Mth.sin(body.yRot);
        float x2 = px * cY + z1 * sY;
        float z2 = -px * sY + z1 * cY;
        float cZ = Mth.cos(body.zRot), sZ = Mth.sin(body.zRot);
        float x3 = x2 * cZ - y1 * sZ;
        float y3 = x2 * sZ + y1 * cZ;
        arm.x = body.x + x3;
        arm.y = body.y + y3;
        arm.z = body.z + z2;
    }

    /** Low stance: lower the spine, head and arms, lean forward, splay the legs. */
    private static void lowStance(HumanoidModel<?> model, float s) {
        // At a full stance blend the spine, head and arms drop 1.3 units together.
        float drop = 1.3F * s;
        model.body.y += drop;
        model.head.y += drop;
        model.rightArm.y += drop;
        model.leftArm.y += drop;
        leanFromHips(model, 0.08F * s);
        // Spread the legs by angle and widen the hips.
        model.rightLeg.zRot += 0.09F * s;
        model.leftLeg.zRot -= 0.09F * s;
        // Hip width is set from LEG_X rather than added, so it cannot grow across calls, unlike
        // the added leg roll above.
        model.rightLeg.x = -LEG_X - 0.3F * s;
        model.leftLeg.x = LEG_X + 0.3F * s;
    }

    /** Weapon-less left hand rests on the scabbard with the faintest breathing sway. */
    private static void handOnSheath(HumanoidModel<?> model, float s, float ageInTicks) {
        float bob = Mth.sin(ageInTicks * 0.07F) * 0.03F;
        // Lerping by the stance blend eases the hand from the incoming arm pose as the stance
        // fades in.
        model.leftArm.xRot = Mth.lerp(s, model.leftArm.xRot, -0.42F + bob);
        model.leftArm.yRot = Mth.lerp(s, model.leftArm.yRot, 0.38F);
        model.leftArm.zRot = Mth.lerp(s, model.leftArm.zRot, 0.16F);
    }

    /** Ninja sprint: body pitched forward, arms swept back with a light swing, legs tight. */
    private static void ninjaRun(HumanoidModel<?> model, float s, float limbSwing, float limbSwingAmount) {
        float lean = 0.55F * s; // 0.55 rad ≈ 31° forward pitch
        model.body.xRot = lean;
        model.head.xRot -= lean * 0.7F; // pitch head back toward upright
        // Lower spine, head and arms to follow the lean.
        float k = lean / 0.5F;
        // These offsets are set outright rather than added, since the sprint pose replaces the low
        // stance instead of stacking on it.
        model.head.y = 4.2F * k;
        model.body.y = 3.2F * k;
        model.rightArm.y = 2 + 3.2F * k;
        model.leftArm.y = 2 + 3.2F * k;
        // Legs stay behind the leaned torso.
        model.rightLeg.z = 4 * k;
        model.leftLeg.z = 4 * k;
        model.rightLeg.y = 12 + 0.2F * k;
        model.leftLeg.y = 12 + 0.2F * k;
        // Keep a light arm swing.
        float swing = Mth.cos(limbSwing * 0.6662F) * 0.12F * limbSwingAmount;
        model.rightArm.xRot = Mth.lerp(s, model.rightArm.xRot, 1.35F + swing);
        model.leftArm.xRot = Mth.lerp(s, model.leftArm.xRot, 1.35F - swing);
        model.rightArm.zRot = Mth.lerp(s, model.rightArm.zRot, 0.22F);
        model.leftArm.zRot = Mth.lerp(s, model.leftArm.zRot, -0.22F);
        model.rightArm.yRot = 0;
        model.leftArm.yRot = 0;
    }

    // ---- Idle / hold ----------------------------------------------------------------------

    private static void hold(HumanoidModel<?> model, WeaponProfile.Style style, boolean offhandFree, float ageInTicks) {
        float breathe = Mth.sin(ageInTicks * 0.08F) * 0.04F; // subtle life
        switch (style) {
            case KATANA -> {
                model.rightArm.xRot = -0.85F + breathe;
                model.rightArm.yRot = -0.28F;
                if (offhandFree) { // left hand joins the grip across the body
                    model.leftArm.xRot = -0.95F + breathe;
                    model.leftArm.yRot = 0.55F;
                    model.leftArm.zRot = 0;
                }
            }
            case POLEARM -> {
                model.rightArm.xRot = -0.55F + breathe;
                model.rightArm.yRot = -0.15F;
                if (offhandFree) {
                    model.leftArm.xRot = -1.05F + breathe;
                    model.leftArm.yRot = 0.75F;
                }
            }
            case CLUB -> {
                model.rightArm.xRot = -2.25F + breathe; // kanabo on the shoulder
                model.rightArm.yRot = -0.35F;
                model.rightArm.zRot = 0.1F;
            }
            case JITTE -> {
                model.rightArm.xRot = -0.7F + breathe; // forward guard
                model.rightArm.yRot = 0.1F;
            }
            default -> {}
        }
    }

    // ---- Draw / holster -------------------------------------------------------------------

    /**
     * Blends toward the reach-for-the-weapon pose by draw progress {@code d} (0..1): fully
     * applied up to 0.45, then easing back out to the hold pose.
     */
    private static void drawWeapon(HumanoidModel<?> model, WeaponProfile.Style style, float d) {
        // gap stays 1 while d ≤ 0.45 and then falls smoothly to 0 at d = 1. At d = 0.725, (0.725 −
        // 0.45) / 0.55 = 0.5 and smoothing gives 0.5, so the arm sits halfway between the reach
        // pose and the hold pose.
        float close = 1 - smooth(Mth.clamp(d / 0.45F, 0, 1));
        float open = d < 0.45F ? 0 : smooth((d - 0.45F) / 0.55F);
        float gap = Math.max(close, 1 - open);
        switch (style) {
            case KATANA, JITTE -> {
                model.rightArm.xRot = Mth.lerp(gap, model.rightArm.xRot, -0.55F); // closing hand
                model.rightArm.yRot = Mth.lerp(gap, model.rightArm.yRot, 0.95F);
                model.rightArm.zRot = Mth.lerp(gap, model.rightArm.zRot, 0.25F);
                model.leftArm.xRot = Mth.lerp(gap, model.leftArm.xRot, -0.35F);
                model.leftArm.yRot = Mth.lerp(gap, model.leftArm.yRot, 0.2F);
            }
            case POLEARM, CLUB -> {
                model.rightArm.xRot = Mth.lerp(gap, model.rightArm.xRot, -3.0F);
                model.rightArm.yRot = Mth.lerp(gap, model.rightArm.yRot, 0.35F);
                model.rightArm.zRot = Mth.lerp(gap, model.rightArm.zRot, -0.35F);
            }
            default -> {}
        }
    }

    // ---- Combo swings ---------------------------------------------------------------------

    private static void swing(HumanoidModel<?> model, WeaponProfile.Style style, float a, int step) {
        // t eases out from 0 to 1, while arc rises to 1 at a = 0.5 and returns to 0 at both ends,
        // so twists and leans built on it start and end neutral.
        float t = 1 - (1 - a) * (1 - a); // ease-out
        float arc = Mth.sin(a * Mth.PI);
        switch (style) {
            case KATANA -> {
                switch (step) {
                    case 0 -> { // diagonal cut, body coiling into it
                        float x = Mth.lerp(t, -2.7F, -0.35F);
                        float y = Mth.lerp(t, -0.55F, 0.45F);
                        twoHands(model, x, y);
                        twist(model, arc * 0.35F);
                    }
                    case 1 -> { // reverse cut
                        float x = Mth.lerp(t, -0.4F, -2.5F);
                        float y = Mth.lerp(t, 0.6F, -0.5F);
                        twoHands(model, x, y);
                        twist(model, -arc * 0.35F);
                    }
                    default -> { // wind back, drive down, settle
                        // The finisher winds back linearly over the first 30% of the swing, then
                        // drives down with smoothing over the remaining 70%.
                        float x = a < 0.3F
                                ? Mth.lerp(a / 0.3F, -1.2F, -3.05F)
                                : Mth.lerp(smooth((a - 0.3F) / 0.7F), -3.05F, -0.3F);
                        twoHands(model, x, 0.05F);
                        leanFromHips(model, a > 0.3F ? arc * 0.3F : 0);
                    }
                }
            }
            case POLEARM -> {
                switch (step) {
                    case 0 -> { // sweep with a hip turn
                        float y = Mth.lerp(t, -1.2F, 1.0F);
                        polearmArms(model, -1.25F, y);
                        twist(model, y * 0.35F);
                    }
                    case 1 -> { // sweep back
                        float y = Mth.lerp(t, 1.1F, -1.3F);
                        polearmArms(model, -1.2F, y);
                        twist(model, y * 0.35F);
                    }
                    default -> { // forward stab, then recover
                        polearmArms(model, -1.45F, -0.05F);
                        leanFromHips(model, 0.25F * arc); // forward step feel
                        model.rightArm.z -= 4 * arc; // thrust forward
                        model.leftArm.z -= 4 * arc;
                    }
                }
            }
            case CLUB -> {
                switch (step) {
                    case 0 -> { // overhead smash
                        float x = a < 0.35F
                                ? Mth.lerp(a / 0.35F, -2.25F, -3.1F)
                                : Mth.lerp((a - 0.35F) / 0.65F, -3.1F, -0.25F);
                        twoHands(model, x, -0.1F);
                        model.leftArm.yRot = 0.45F;
                        // For a in 0.5..1 the sine's argument spans 0..π, so the body leans
                        // forward only, peaking at a = 0.75 and back upright at a = 1.
                        leanFromHips(model, a > 0.5F ? Mth.sin((a - 0.5F) * 2 * Mth.PI) * 0.3F : 0);
                    }
                    case 1 -> { // horizontal sweep
                        float y = Mth.lerp(t, -1.5F, 1.3F);
                        twoHands(model, -1.35F, y);
                        twist(model, y * 0.45F);
                    }
                    default -> { // lean back, then big overhead slam
                        float x = a < 0.45F
                                ? Mth.lerp(a / 0.45F, -2.4F, -3.4F)
                                : Mth.lerp(smooth((a - 0.45F) / 0.55F), -3.4F, -0.1F);
                        twoHands(model, x, 0.0F);
                        // Both branches meet at −0.2 when a = 0.45, so the lean-back flows into
                        // the forward slam without a jump.
                        leanFromHips(model, a < 0.45F ? -0.2F * (a / 0.45F) : Mth.lerp((a - 0.45F) / 0.55F, -0.2F, 0.45F));
                    }
                }
            }
            case JITTE -> {
                switch (step) {
                    case 0 -> model.rightArm.xRot = Mth.lerp(t, -1.9F, -0.4F); // quick strike
                    case 1 -> { // sweep
                        model.rightArm.xRot = -1.3F;
                        model.rightArm.yRot = Mth.lerp(t, 0.9F, -0.6F);
                        twist(model, -arc * 0.25F);
                    }
                    default -> { // thrust
                        model.rightArm.xRot = -1.5F;
                        model.rightArm.z -= 3 * arc;
                    }
                }
            }
            case THROWN -> { // alternating throws
                // Even combo steps throw overhand and odd steps throw sidearm.
                if (step % 2 == 0) {
                    model.rightArm.xRot = a < 0.3F
                            ? Mth.lerp(a / 0.3F, -1.0F, -2.9F)
                            : Mth.lerp((a - 0.3F) / 0.7F, -2.9F, -0.6F);
                    model.rightArm.zRot = 0.1F;
                } else {
                    model.rightArm.xRot = -1.45F;
                    model.rightArm.yRot = Mth.lerp(t, 1.1F, -0.7F);
                    twist(model, -arc * 0.3F);
                }
            }
            default -> {}
        }
    }

    /** Set both arms to a shared two-hand grip pose (right leads). */
    private static void twoHands(HumanoidModel<?> model, float x, float y) {
        model.rightArm.xRot = x;
        model.rightArm.yRot = y;
        model.leftArm.xRot = x - 0.1F;
        model.leftArm.yRot = y + 0.55F;
    }

    /** Same, with wider hand spacing along a polearm shaft. */
    private static void polearmArms(HumanoidModel<?> model, float x, float y) {
        model.rightArm.xRot = x;
        model.rightArm.yRot = y;
        model.leftArm.xRot = x - 0.05F;
        model.leftArm.yRot = y + 0.6F;
    }

    /** Guard: the left arm matches the right arm's pitch and turns in to join it. */
    private static void twoHandedGuard(HumanoidModel<?> model) {
        // This copies whatever pitch the right arm already has, so it must run after the right arm
        // is posed for blocking.
        model.leftArm.xRot = model.rightArm.xRot;
        model.leftArm.yRot = 0.6F;
    }

    /** Charge wind-up by style, building over the charge time. */
    private static void charge(HumanoidModel<?> model, WeaponProfile.Style style, float ticks, float ageInTicks) {
        // At 20 ticks per second, 30 ticks is the 1.5 s ramp. The clamp holds the pose once the
        // charge runs longer.
        float b = Mth.clamp(ticks / 30.0F, 0, 1); // ramp over ~1.5s to the ready-release pose
        // Scaling by b makes the quiver zero when the charge starts and full once it is ready.
        float quiver = Mth.sin(ageInTicks * 2.7F) * 0.03F * b; // tension in the hands
        switch (style) {
            case POLEARM -> { // shaft braced back
                polearmArms(model, -1.1F + quiver, -0.9F);
                twist(model, -0.45F * b);
            }
            case CLUB -> { // overhead wind-up
                twoHands(model, -3.0F + quiver, 0);
                leanFromHips(model, -0.15F * b);
            }
            default -> { // katana/thrown/jitte: arms rising, body coiling
                twoHands(model, Mth.lerp(b, -1.6F, -2.8F) + quiver, -0.35F);
                twist(model, -0.25F * b);
            }
        }
        // At full charge each leg sits 0.6 wider than the vanilla hip, with the right leg forward
        // and the left leg back.
        model.rightLeg.x = -LEG_X - 0.6F * b; // planting a wider stance
        model.leftLeg.x = LEG_X + 0.6F * b;
        model.rightLeg.xRot = 0.25F * b;
        model.leftLeg.xRot = -0.35F * b;
    }

    /** The release snap: a fast sweep across the body from a wide stance. */
    private static void ultimateRelease(HumanoidModel<?> model, WeaponProfile.Style style, float p) {
        // p × 1.6 reaches 1 at p = 0.625, so the sweep finishes early and holds for the rest of
        // the action.
        float t = smooth(Math.min(1, p * 1.6F)); // fast sweep, then held
        float y = Mth.lerp(t, -1.7F, 1.4F);
        twoHands(model, style == WeaponProfile.Style.CLUB ? -1.2F : -1.5F, y);
        twist(model, y * 0.5F);
        // Each leg sits 2.7 out, 0.8 wider than the vanilla hip.
        model.rightLeg.x = -2.7F;
        model.leftLeg.x = 2.7F;
        model.rightLeg.xRot = 0.35F;
        model.leftLeg.xRot = -0.45F;
    }

    private static float smooth(float f) {
        // Smoothstep maps 0 to 0, 0.5 to 0.5 and 1 to 1 with zero slope at both ends. Inputs are
        // expected in 0..1.
        return f * f * (3 - 2 * f);
    }

    // ---- Parkour / ninjutsu ---------------------------------------------------------------

    /** Climbing: hands over head reaching up alternately, legs stepping. */
    private static void climb(HumanoidModel<?> model, float ageInTicks) {
        float c = ageInTicks * 0.55F;
        float reach = Mth.sin(c);
        model.rightArm.xRot = -2.75F + reach * 0.38F;
        model.leftArm.xRot = -2.75F - reach * 0.38F;
        model.rightArm.yRot = 0;
        model.leftArm.yRot = 0;
        model.rightArm.zRot = 0.12F;
        model.leftArm.zRot = -0.12F;
        model.rightLeg.xRot = -0.45F - reach * 0.45F;
        model.leftLeg.xRot = -0.45F + reach * 0.45F;
        // A slight backward lean goes with the overhead reach.
        leanFromHips(model, -0.05F); // reaching up means leaning back a fraction
        model.head.xRot = -0.35F;
    }

    /** Mantle: both arms over head pulling up, legs kicking in. */
    private static void mantle(HumanoidModel<?> model, float p) {
        float up = Mth.lerp(p, -2.6F, -0.6F);
        model.rightArm.xRot = up;
        model.leftArm.xRot = up;
        model.rightArm.zRot = 0.1F;
        model.leftArm.zRot = -0.1F;
        float kick = Mth.sin(p * Mth.PI) * -1.1F;
        model.rightLeg.xRot = kick;
        model.leftLeg.xRot = kick * 0.7F;
        // The forward lean and the leg kick follow the same sine, so both peak mid-mantle at p =
        // 0.5.
        leanFromHips(model, 0.3F * Mth.sin(p * Mth.PI)); // pulling the body over the ledge
    }

    /** Flip/roll: tuck — knees to chest, arms in tight — peaking mid-rotation. */
    private static void tuck(HumanoidModel<?> model, float p) {
        // The argument reaches π at p ≈ 0.77, so the curl peaks near p ≈ 0.38 and then stays near
        // 0 through the end of the action.
        float curl = Mth.sin(Math.min(1, p * 1.3F) * Mth.PI); // up then settling
        model.rightLeg.xRot = -1.35F * curl;
        model.leftLeg.xRot = -1.35F * curl;
        model.rightArm.xRot = -1.1F * curl;
        model.leftArm.xRot = -1.1F * curl;
        model.rightArm.zRot = 0.35F * curl;
        model.leftArm.zRot = -0.35F * curl;
        leanFromHips(model, 0.35F * curl); // curling forward into the ball
        model.head.xRot = 0.45F * curl; // tuck the chin
    }

    /** Nature's dash: leaning forward, arms streamed behind. */
    private static void dash(HumanoidModel<?> model) {
        model.rightArm.xRot = 1.1F;
        model.leftArm.xRot = 1.1F;
        leanFromHips(model, 0.3F);
    }

    /** Mid-dive: arms swept back, legs trailing, head raised. */
    private static void dive(HumanoidModel<?> model, float ageInTicks) {
        float flutter = Mth.sin(ageInTicks * 1.7F) * 0.05F;
        model.rightArm.xRot = 0.45F + flutter;
        model.leftArm.xRot = 0.45F - flutter;
        model.rightArm.zRot = 0.25F; // arms swept back and out
        model.leftArm.zRot = -0.25F;
        model.rightLeg.xRot = 0.1F - flutter;
        model.leftLeg.xRot = 0.1F + flutter;
        model.head.xRot = -0.9F;
    }
}
