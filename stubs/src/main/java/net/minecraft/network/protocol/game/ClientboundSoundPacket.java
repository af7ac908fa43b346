// Stand-in for Minecraft's ClientboundSoundPacket: a sound the server plays where a client can hear it.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;

public record ClientboundSoundPacket(Level.PlayedSound sound) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSoundEvent(this);
    }
}
