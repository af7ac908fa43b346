// Stand-in for Minecraft's ServerboundPlayerCommandPacket: a player's movement command sent to the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ServerboundPlayerCommandPacket(int id, Action action) implements Packet<ServerGamePacketListener> {
    public ServerboundPlayerCommandPacket(Entity entity, Action action) {
        this(entity.getId(), action);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handlePlayerCommand(this);
    }

    public enum Action {
        START_FALL_FLYING
    }
}
