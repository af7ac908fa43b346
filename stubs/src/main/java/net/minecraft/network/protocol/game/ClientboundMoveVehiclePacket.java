// Stand-in for Minecraft's ClientboundMoveVehiclePacket: the server's position of the vehicle a player rides.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClientboundMoveVehiclePacket(Vec3 position, float yRot, float xRot) implements Packet<ClientGamePacketListener> {
    public static ClientboundMoveVehiclePacket fromEntity(Entity entity) {
        return new ClientboundMoveVehiclePacket(entity.position(), entity.getYRot(), entity.getXRot());
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleMoveVehicle(this);
    }
}
