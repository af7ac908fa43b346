package com.rennemex.network;

import com.rennemex.RenneMexMod;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiStats;
import com.rennemex.registry.ModAttachments;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Syncs {@link SamuraiStats} to its owner, and {@link SamuraiGear} to its owner and nearby players.
 */
public final class DataSync {
    private DataSync() {}

    /** Syncs the attachment named by {@code type} to whoever actually needs to see it. */
    public static void sync(Entity entity, ModAttachments.Key<?> type) {
        // Only the server sends. A client-side call does nothing.
        if (entity.level().isClientSide()) return;
        // Keys are compared by identity. Any other key, or a non-player entity, sends nothing.
        if (type == ModAttachments.STATS) {
            if (entity instanceof ServerPlayer self) {
                // The owner's stats: their eyes only.
                ModNetwork.sendTo(self, new Stats(ModAttachments.STATS.get(self)));
            }
        } else if (type == ModAttachments.GEAR) {
            if (entity instanceof ServerPlayer self) {
                // sendToNearby skips the source, so the owner gets exactly one copy. Range is 128
                // blocks, compared squared (16384).
                Gear gear = new Gear(self.getId(), ModAttachments.GEAR.get(self));
                // Your own gear rides back to you too.
                ModNetwork.sendTo(self, gear);
                // Everyone else within range gets it as well.
                ModNetwork.sendToNearby(self, 128.0, gear);
            }
        }
    }

    /**
     * Stats go first, then gear. This runs on login, respawn and dimension change.
     */
    public static void syncAll(ServerPlayer player) {
        sync(player, ModAttachments.STATS);
        sync(player, ModAttachments.GEAR);
    }

    /** A watcher needs a target's visible state: its gear. */
    public static void startTracking(ServerPlayer watcher, Entity target) {
        // This covers players who come into view after the last gear sync. Watchers get the
        // target's gear, never its stats.
        if (target instanceof ServerPlayer tracked) {
            ModNetwork.sendTo(watcher, new Gear(tracked.getId(), ModAttachments.GEAR.get(tracked)));
        }
    }

    public record Stats(SamuraiStats stats) implements CustomPacketPayload {
        public static final Type<Stats> TYPE = new Type<>(RenneMexMod.id("sync_stats"));
        /**
         * SamuraiStats' own codec is reused and wrapped in the payload. cast() widens it to the
         * stream codec type.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Stats> STREAM_CODEC =
                SamuraiStats.STREAM_CODEC.map(Stats::new, Stats::stats).cast();

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * entityId tells the receiver whose gear this is, because gear also goes to other players.
     */
    public record Gear(int entityId, SamuraiGear gear) implements CustomPacketPayload {
        public static final Type<Gear> TYPE = new Type<>(RenneMexMod.id("sync_gear"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Gear> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Gear::entityId,
                SamuraiGear.STREAM_CODEC, Gear::gear,
                Gear::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
