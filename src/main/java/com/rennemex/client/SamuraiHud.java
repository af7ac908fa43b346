package com.rennemex.client;

import com.rennemex.RenneMexMod;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.client.compat.Gui;
import com.rennemex.client.input.ParkourController;
import com.rennemex.client.input.SamuraiKeys;
import com.rennemex.client.input.UltimateController;
import com.rennemex.combat.Element;
import com.rennemex.item.SamuraiWings;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * HUD overlays around the crosshair: climb stamina, dodge readiness, the
 * 受身 roll prompt, the wing-sweep flash, the 奥義 charge ring and
 * cooldown bar, and the 居合 cue.
 */
public final class SamuraiHud {
    private SamuraiHud() {}

    private static final Identifier WING_SWEEP =
            RenneMexMod.id("textures/gui/wing_sweep.png");

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Nothing is drawn while the HUD is hidden or the player is a spectator.
        if (player == null || mc.gui.hud.isHidden() || player.isSpectator()) return;

        int cx = graphics.guiWidth() / 2;
        int cy = graphics.guiHeight() / 2;

        // Climb stamina.
        float stamina = ParkourController.climbStamina(player);
        // A negative stamina hides the bar. Bar width is round(40 × stamina), so 0.5 gives 20 px.
        // The bar turns red at 0.35 and below.
        if (stamina >= 0.0f) {
            int w = 40;
            int x = cx - w / 2;
            int y = cy + 14;
            graphics.fill(x - 1, y - 1, x + w + 1, y + 4, 0xA0100808);
            int color = stamina > 0.35f ? 0xFF62E0B4 : 0xFFE0523C;
            graphics.fill(x, y, x + Math.round(w * stamina), y + 3, color);
        }

        // Dodge readiness — five pips, filled as the dodge recovers.
        float ready = ParkourController.dodgeReadiness(player);
        // Full readiness hides the pips. filled = floor(ready × 5), so 0.59 lights 2 pips.
        if (ready < 1.0f) {
            int filled = Mth.floor(ready * 5);
            for (int i = 0; i < 5; i++) {
                int x = cx + 10 + i * 4;
                graphics.fill(x, cy + 6, x + 3, cy + 8, i < filled ? 0xE0F6D365 : 0x60F6D365);
            }
        }

        // 受身 prompt while the fall roll is primed.
        if (ParkourController.rollPrimed(player)) {
            Component text = Component.translatable("hud.samurai.ukemi");
            graphics.centeredText(mc.font, text, cx, cy - 22, 0xFFF6D365);
        } else if (!player.onGround() && player.fallDistance > 5.0 && player.getDeltaMovement().y < -0.6
                && !player.isFallFlying() && !SamuraiWings.canFly(SamuraiWings.flightStack(player), player)) {
            Component text = Component.translatable("hud.samurai.roll_prompt", SamuraiKeys.DODGE.getTranslatedKeyMessage());
            graphics.centeredText(mc.font, text, cx, cy - 22, 0xA0FFFFFF);
        }

        // Wing sweep across both sides of the screen while the anim deploys.
        PlayerAnimState anim = PlayerAnimState.peek(player);
        if (anim != null && mc.options.getCameraType().isFirstPerson()) {
            float deploy = anim.deploy(delta.getGameTimeDeltaPartialTick(true));
            if (deploy < 1.0f) {
                // sin(deploy × π) goes 0 → 1 → 0 as deploy runs 0 → 1 and drives both the slide
                // and the fade. x = ww × (sweep − 1) is −ww, fully off-screen, at 0 and 0, flush
                // left, at 1. A 400-wide GUI gives ww 180 and wh 90.
                float sweep = Mth.sin(deploy * Mth.PI);
                int w = graphics.guiWidth();
                int h = graphics.guiHeight();
                int ww = (int) (w * 0.45f);
                int wh = ww / 2;
                // Left wing, and the mirrored right wing.
                int x = (int) (ww * (sweep - 1.0f));
                int y = h / 2 - wh;
                Gui.blit(graphics, WING_SWEEP, x, y, ww, wh, 0, 0, 128, 64, 128, 64,
                        Gui.alpha(0.85f * sweep));
                graphics.pose().pushMatrix();
                // Translating by w − x and then flipping x maps the local span 0..ww onto w − x −
                // ww .. w − x. That is the left wing mirrored about the screen centre.
                graphics.pose().translate(w - x, 0.0f);
                graphics.pose().scale(-1.0f, 1.0f);
                Gui.blit(graphics, WING_SWEEP, 0, y, ww, wh, 0, 0, 128, 64, 128, 64,
                        Gui.alpha(0.85f * sweep));
                graphics.pose().popMatrix();
            }
        }

        // 奥義 charge ring around the crosshair, in the element's glow color;
        // pulses once full, hidden while the charge is negative.
        float charge = UltimateController.charge();
        if (charge >= 0.0f) {
            int color = 0xFF000000 | Element.of(player).glow;
            boolean full = charge >= 1.0f;
            float pulse = full
                    ? 0.6f + 0.4f * Mth.sin((player.tickCount + delta.getGameTimeDeltaPartialTick(true)) * 0.8f)
                    : 1.0f;
            // 24 dots on an 11-pixel radius; a charge of 0.5 lights 12.
            int lit = Math.round(charge * 24);
            for (int i = 0; i < 24; i++) {
                // Start at the top, wind clockwise, like a draw filling.
                double a = i / 24.0 * Math.PI * 2 - Math.PI / 2;
                // GUI y grows downward, which is why −π/2 is the top and increasing angles run
                // clockwise.
                int x = cx + (int) Math.round(Math.cos(a) * 11);
                int y = cy + (int) Math.round(Math.sin(a) * 11);
                // When full, the lit dots' alpha is replaced by the pulse: 0.6 to 1.0 gives alpha
                // 153 to 255.
                int c = i < lit ? (full ? ((int) (pulse * 255) << 24 | (color & 0xFFFFFF)) : color)
                        : 0x50FFFFFF;
                graphics.fill(x - 1, y - 1, x + 1, y + 1, c);
            }
        }

        // 奥義 cooldown bar — a thin bar under the crosshair.
        float cooldown = UltimateController.cooldown(player);
        if (cooldown > 0.0f) {
            int w = 24;
            graphics.fill(cx - w / 2, cy + 20, cx + w / 2, cy + 21, 0x60303030);
            // The filled width is round(24 × (1 − cooldown)) and grows as the cooldown drains, so
            // 0.25 remaining shows 18 px.
            graphics.fill(cx - w / 2, cy + 20, cx - w / 2 + Math.round(w * (1.0f - cooldown)), cy + 21,
                    0xC0F6D365);
        }

        // 居合 primed: the draw window is open.
        if (ClientGameEvents.iaiPrimed(player)) {
            // The pulse stays between 0.6 and 1.0, giving alpha 153 to 255 in the top byte over
            // the fixed RGB.
            float pulse = 0.6f + 0.4f * Mth.sin((player.tickCount + delta.getGameTimeDeltaPartialTick(true)) * 0.5f);
            int alpha = (int) (pulse * 255) << 24;
            graphics.centeredText(mc.font,
                    Component.literal("\u5c45\u5408"),
                    cx - 20, cy - 4, alpha | 0xFF6040);
        }
    }
}
