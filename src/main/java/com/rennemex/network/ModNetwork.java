/*
 * Registers every custom payload under protocol "1". Two client-to-server payloads go to server
 * handlers and five server-to-client payloads go to client handlers. It also hooks player
 * lifecycle events on the game bus, so stats, gear and forging recipes reach clients. The send
 * helpers route through sendTo, which skips any player whose connection is null or lacks the
 * payload's channel.
 */
package com.rennemex.network;

import com.rennemex.Compat;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.client.ClientPayloads;
import com.rennemex.data.SamuraiData;
import com.rennemex.menu.SamuraiInventoryMenu;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.recipe.ForgingRecipes;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
    public static final String PROTOCOL = "1";

    private ModNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL);
        // Play payloads
        registrar.playToServer(ParkourActionPayload.TYPE, ParkourActionPayload.STREAM_CODEC,
                (payload, context) -> ParkourServer.handle((ServerPlayer) context.player(), payload.action(), payload.value()));
        // The kind chooses the action, and pos is read only for STRIKE_DUMMY. Payloads built with
        // SimpleActionPayload.of carry BlockPos.ZERO.
        registrar.playToServer(SimpleActionPayload.TYPE, SimpleActionPayload.STREAM_CODEC,
                (payload, context) -> {
                    ServerPlayer player = (ServerPlayer) context.player();
                    switch (payload.kind()) {
                        case OPEN_SAMURAI_INVENTORY -> SamuraiInventoryMenu.open(player);
                        case STRIKE_DUMMY -> TatamiDummyBlockEntity.handleStrike(player, payload.pos());
                    }
                });
        registrar.playToClient(ParkourAnimPayload.TYPE, ParkourAnimPayload.STREAM_CODEC,
                (payload, context) -> ClientPayloads.parkourAnim(payload));
        registrar.playToClient(CameraShakePayload.TYPE, CameraShakePayload.STREAM_CODEC,
                (payload, context) -> ClientPayloads.cameraShake(payload));
        // Forging recipes S->C
        registrar.playToClient(ForgingRecipes.Sync.TYPE, ForgingRecipes.Sync.STREAM_CODEC,
                (payload, context) -> ForgingRecipes.receive(payload));
        // Data sync S->C
        registrar.playToClient(DataSync.Stats.TYPE,
                DataSync.Stats.STREAM_CODEC,
                (payload, context) -> ClientPayloads.syncStats(payload));
        registrar.playToClient(DataSync.Gear.TYPE,
                DataSync.Gear.STREAM_CODEC,
                (payload, context) -> ClientPayloads.syncGear(payload));

        // Respawn, dimension change and login each call syncAll. That sends stats to the player,
        // and gear to the player and to other players within 128 blocks.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent e) ->
                DataSync.syncAll((ServerPlayer) e.getEntity()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent e) ->
                DataSync.syncAll((ServerPlayer) e.getEntity()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) ->
                DataSync.syncAll((ServerPlayer) e.getEntity()));
        // Login has a second listener that sends the forging recipes to the joining player.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) ->
                ForgingRecipes.sendTo((ServerPlayer) e.getEntity()));
        // On clone, the new player entity copies SamuraiData from the old one. The respawn
        // listener above then resyncs it.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.Clone e) ->
                SamuraiData.of(e.getEntity()).copyFrom(SamuraiData.of(e.getOriginal())));
        // When a player starts tracking another player, the watcher receives that player's gear.
        // startTracking ignores targets that are not players.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.StartTracking e) ->
                DataSync.startTracking((ServerPlayer) e.getEntity(), e.getTarget()));
    }

    // --- senders ---------------------------------------------------------

    /** Server -> clients within radius: camera shake, weakened with distance. */
    public static void shakeAround(ServerLevel level, Vec3 center, double radius, float intensity, int ticks) {
        // Only players in this level are checked, with a linear falloff. At distance 3 inside
        // radius 12, a player gets intensity × (1 − 3/12) = 0.75 × intensity. Players at or beyond
        // the radius get nothing, and ticks are never scaled.
        for (ServerPlayer player : level.players()) {
            double dist = player.position().distanceTo(center);
            if (dist < radius) {
                float falloff = (float) (1.0 - dist / radius);
                sendTo(player, new CameraShakePayload(intensity * falloff, ticks));
            }
        }
    }

    public static void sendTo(ServerPlayer player, CustomPacketPayload payload) {
        // Skips players with a null connection and clients that have not registered this payload's
        // channel, instead of sending to them.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    /**
     * Uses the client-side distributor, so only client code should call this.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    public static void sendToNearby(ServerPlayer source, double radius, CustomPacketPayload payload) {
        for (ServerPlayer player : Compat.serverLevel(source).players()) {
            // Compares squared distances, so a radius of 128 gives a bound of 16384. The source
            // itself is excluded, which is why DataSync sends to the owner separately.
            if (player != source && player.distanceToSqr(source) < radius * radius) {
                sendTo(player, payload);
            }
        }
    }
}
