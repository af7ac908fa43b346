package com.rennemex.client.input;

import com.rennemex.client.anim.CameraEffects;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.combat.Element;
import com.rennemex.item.SamuraiWeaponItem;
import com.rennemex.network.ModNetwork;
import com.rennemex.network.ParkourActionPayload;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Turns the attack button into a chargeable ultimate: holding attack while a samurai weapon is in
 * hand starts the channel, and releasing fires it — but only if the charge reached full. Letting
 * go early is a cancel.
 *
 * <p>The charge is also gated on not looking at a block, so mining never accidentally winds up an
 * ultimate.
 */
@EventBusSubscriber(modid = "samurai", value = Dist.CLIENT)
public final class UltimateController {

    /** Ticks of held attack before the animation is committed. */
    public static final int START_DELAY = 6;
    /** Ticks of held attack for the charge to read as full and be releasable. */
    public static final int FULL_CHARGE = 30;
    /** Ticks before the ultimate can be charged again after a release. */
    private static final int COOLDOWN = 8 * 20;

    /**
     * -1 means no charge in progress; the first pressed tick makes it 0 and each further pressed
     * tick adds 1.
     */
    private static int held = -1;
    private static int readyAt;
    /** The weapon the charge began with: switching weapons cancels the charge, as on the server. */
    private static Item chargeItem;

    private UltimateController() {}

    /** -1 before the animation commits, then rising from 0 to 1 at FULL_CHARGE. */
    public static float charge() {
        // At held 18 this gives (18 - 6) / 24 = 0.5; it reaches 1 at held 30 and stays clamped
        // there.
        if (held < START_DELAY) return -1f;
        return Math.min(1f, (held - START_DELAY) / (float) (FULL_CHARGE - START_DELAY));
    }

    /** 1 right after casting, easing to 0 when the ability is ready again. */
    public static float cooldown(LocalPlayer player) {
        int remaining = readyAt - player.tickCount;
        // 80 ticks left of the 160-tick cooldown reads as 0.5.
        return remaining <= 0 ? 0f : remaining / (float) COOLDOWN;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Dropping the charge with no player means it never resumes into a new world; nothing is
        // sent to the server here.
        if (player == null || mc.gameMode == null) {
            held = -1;
            return;
        }
        // A new player entity (respawn, another dimension, a rejoin) counts its ticks from zero again.
        if (readyAt - player.tickCount > COOLDOWN) readyAt = 0;

        // Once charging (held >= 0), only the item the charge began with stays armed, so a weapon
        // swap falls through to the cancel below.
        boolean armed = player.getMainHandItem().getItem() instanceof SamuraiWeaponItem
                && (held < 0 || player.getMainHandItem().getItem() == chargeItem);
        boolean eligible = armed
                && mc.gui.screen() == null
                && player.isAlive()
                && !player.isSpectator()
                && !player.isUsingItem()
                && player.tickCount >= readyAt;
        boolean pressing = mc.options.keyAttack.isDown();
        boolean onBlock = mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.BLOCK;

        // Each tick that stays eligible and pressed extends the charge; any interruption,
        // including aiming at a block or mining, falls through to the cancel-or-release branch.
        if (eligible && pressing && !onBlock && !mc.gameMode.isDestroying()) {
            held++;
            if (held == 0) chargeItem = player.getMainHandItem().getItem();
            if (held == START_DELAY) {
                PlayerAnimState.of(player).start(ParkourAction.ULT_CHARGE);
                send(ParkourAction.ULT_CHARGE);
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(),
                        ModSounds.ULT_CHARGE.get(), SoundSource.PLAYERS, 0.9F, 1F, false);
            }
            if (held >= START_DELAY) gather(player, charge());
            // held passes this value once per charge, so the cue plays once.
            if (held == FULL_CHARGE) {
                // Cue that the charge is full and can be released.
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(),
                        SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1F, 1.6F, false);
                CameraEffects.kick(0.15F, 6);
            }
            // Returning skips the reset below, keeping held counting up.
            return;
        }

        // Below START_DELAY nothing was started or sent, so a short tap just resets without
        // telling the server.
        if (held >= START_DELAY) {
            // Release also needs eligible, so letting go after a weapon swap or with a screen open
            // cancels instead of firing.
            if (held >= FULL_CHARGE && eligible && !pressing) {
                PlayerAnimState.of(player).start(ParkourAction.ULT_RELEASE);
                send(ParkourAction.ULT_RELEASE);
                player.level().playLocalSound(player.getX(), player.getY(), player.getZ(),
                        ModSounds.ULT_RELEASE.get(), SoundSource.PLAYERS, 1.2F, 1F, false);
                CameraEffects.kick(0.6F, 12);
                CameraEffects.shake(0.5F, 8);
                // Only a full release starts the cooldown; a cancel can be recharged right away.
                readyAt = player.tickCount + COOLDOWN;
            } else {
                PlayerAnimState.of(player).start(ParkourAction.ULT_CANCEL);
                send(ParkourAction.ULT_CANCEL);
            }
        }
        held = -1;
    }

    private static void gather(LocalPlayer player, float charge) {
        Element element = Element.of(player);
        RandomSource random = player.getRandom();
        Vec3 hand = player.getEyePosition().add(player.getLookAngle().scale(0.6))
                .subtract(0, 0.35, 0);
        // One particle per tick at zero charge, four at full.
        int count = 1 + (int) (charge * 3);
        for (int i = 0; i < count; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            // The spawn ring tightens from radius 1.4 to 0.6 as the charge fills.
            double r = 1.4 - charge * 0.8;
            // The vertical offset spans -0.3r to 0.7r, so most particles start above the hand.
            Vec3 p = hand.add(Math.cos(a) * r, (random.nextDouble() - 0.3) * r, Math.sin(a) * r);
            // Each particle moves 12% of its offset per tick back toward the hand, so the cloud
            // drifts inward.
            Vec3 v = hand.subtract(p).scale(0.12);
            player.level().addParticle(element.particle(), p.x, p.y, p.z, v.x, v.y, v.z);
        }
    }

    private static void send(ParkourAction action) {
        ModNetwork.sendToServer(new ParkourActionPayload(action, 0f));
    }
}
