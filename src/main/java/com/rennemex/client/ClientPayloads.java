/*
 * Applies server-sent payloads to client state: another player's parkour animation, a camera
 * shake, the local player's stats attachment, or an entity's gear attachment. Each method that
 * needs the client level or local player reads it from Minecraft.getInstance() and returns without
 * effect when it is null.
 */
package com.rennemex.client;

import com.rennemex.client.anim.CameraEffects;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.network.CameraShakePayload;
import com.rennemex.network.DataSync;
import com.rennemex.network.ParkourAnimPayload;
import com.rennemex.registry.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side application of server packets.
 */
public final class ClientPayloads {
    private ClientPayloads() {}

    /** Another player started a parkour move — play the matching anim. */
    public static void parkourAnim(ParkourAnimPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        var entity = mc.level.getEntity(payload.entityId());
        // The local player is excluded, so this packet never starts its PlayerAnimState.
        if (entity instanceof Player player && player != mc.player) {
            PlayerAnimState.of(player).start(payload.action());
        }
    }

    public static void cameraShake(CameraShakePayload payload) {
        CameraEffects.shake(payload.intensity(), payload.ticks());
    }

    public static void syncStats(DataSync.Stats payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // set replaces the whole stats attachment with the payload's value.
            ModAttachments.STATS.set(player, payload.stats());
        }
    }

    public static void syncGear(DataSync.Gear payload) {
        ClientLevel level = Minecraft.getInstance().level;
        // An id not present in the client level gives null, and the payload is dropped.
        Entity entity = level == null ? null : level.getEntity(payload.entityId());
        if (entity != null) {
            // Gear is copied into the existing attachment only when existing(...) yields one; an
            // entity without gear data is left unchanged.
            ModAttachments.GEAR.existing(entity)
                    .ifPresent(gear -> gear.copyFrom(payload.gear()));
        }
    }
}
