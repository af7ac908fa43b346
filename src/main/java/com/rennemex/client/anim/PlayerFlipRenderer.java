package com.rennemex.client.anim;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.rennemex.client.compat.Players;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Rotates the whole player body for flips, rolls and mantles, banks it while
 * gliding and leans it into a dive. The rotation is applied around a pivot
 * height, aligned with the body's yaw.
 */
@EventBusSubscriber(modid = "samurai", value = Dist.CLIENT)
public final class PlayerFlipRenderer {

    private PlayerFlipRenderer() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPre(RenderPlayerEvent.Pre event) {
        // Lowest priority lets other handlers cancel first. A canceled render pushes nothing.
        if (event.isCanceled()) return;
        Player player = Players.of(event.getRenderState());
        PoseStack pose = event.getPoseStack();
        // The push happens even when no rotation follows. The early return below leaves it pushed
        // so that Post always has a pose to pop.
        pose.pushPose();
        pushed++;

        var state = player != null ? PlayerAnimState.peek(player) : null;
        if (state != null && player != null) {
            float partial = event.getPartialTick();
            float yaw = Mth.rotLerp(partial, player.yBodyRotO, player.yBodyRot);

            // Flips pivot 0.9 blocks up. Rolls lower the pivot to 0.5.
            float pitch = 0, roll = 0, pivot = 0.9F;
            if (state.action != null) {
                float ease = CameraEffects.easeInOut(state.progress(partial));
                switch (state.action) {
                    case SIDE_FLIP_LEFT -> roll = -360 * ease;
                    case SIDE_FLIP_RIGHT -> roll = 360 * ease;
                    case BACKFLIP -> pitch = -360 * ease;
                    case FORWARD_ROLL, COMBAT_ROLL -> { pitch = 360 * ease; pivot = 0.5F; }
                    case CLIFF_FLIP -> pitch = 360 * ease;
                    // Mantle leaps bend forward to plant the hands, then rise.
                    case MANTLE -> pitch = 25 * Mth.sin(state.progress(partial) * (float) Math.PI);
                    case AERIAL_ROLL_LEFT -> roll = -360 * ease;
                    case AERIAL_ROLL_RIGHT -> roll = 360 * ease;
                    case AERIAL_LOOP -> pitch = -360 * ease;
                    default -> {}
                }
            } else if (player.isFallFlying()) {
                // Gliding banks with the turn.
                roll = state.bank(partial);
            } else if (state.diving) {
                // The body leans into the fall: nose down at rest,
                // steeper with falling speed.
                Vec3 v = player.getDeltaMovement();
                float lean = Math.min(1, (state.diveTicks + partial) / 6.0F);
                // Lean angle is taken from velocity. Horizontal speed is floored at 0.05, so a
                // straight drop stays finite. For example, v.y -0.5 with 0.5 horizontal gives 45°.
                float angle = (float) Math.toDegrees(Math.atan2(-v.y,
                    Math.max(0.05, v.horizontalDistance())));
                // Always at least 20° and at most 85° nose-down at full lean, which fades in over
                // 6 ticks.
                pitch = Mth.clamp(angle, 20, 85) * lean;
            }
            if (pitch == 0 && roll == 0) {
                return;
            }

            // Lift to the pivot and undo the body yaw so pitch and roll act in the body's own
            // frame. Then restore the yaw and drop back. Reordering these turns the flip around
            // the wrong axis.
            pose.translate(0, pivot, 0);
            pose.rotate(Axis.YP.rotationDegrees(-yaw));
            pose.rotate(Axis.XP.rotationDegrees(pitch));
            pose.rotate(Axis.ZP.rotationDegrees(roll));
            pose.rotate(Axis.YP.rotationDegrees(yaw));
            pose.translate(0, -pivot, 0);
        }
    }

    @SubscribeEvent
    public static void onRenderPost(RenderPlayerEvent.Post event) {
        // The counter guards against a Post with no matching push popping someone else's pose.
        if (pushed > 0) {
            pushed--;
            event.getPoseStack().popPose();
        }
    }

    // Poses pushed in Pre that Post has not yet popped.
    private static int pushed;
}
