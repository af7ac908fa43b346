// Stand-in for Minecraft's PlayerList: joins players (posting PlayerLoggedInEvent) and respawns them as new ServerPlayers.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(ServerPlayer player) {
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        player.discard();
    }

    /** Replaces the player by a fresh one: Clone lets mods copy their data, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old, boolean endConquered) {
        old.discard();
        ServerPlayer fresh = new ServerPlayer(server, server.overworld());
        fresh.connection = old.connection;
        if (fresh.connection != null) {
            fresh.connection.player = fresh;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old));
        fresh.level().addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}
