// Stand-in for Minecraft's ClientboundLevelParticlesPacket: particles the server sends to a client near them.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;

public record ClientboundLevelParticlesPacket(Level.SpawnedParticle particles) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleParticleEvent(this);
    }
}
