// Stand-in for Minecraft's ClientPacketListener: the client end of the in-process connection to the local server player.
// The client level keeps its own copies of entities and block entities; update tags load into the block entity copies.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Packets pass both ways inside one process. send hands each packet straight to the server
 * listener's handler, and handlePackets replays the server's recorded packet list on the client.
 * Neither goes through a Connection or checks the thread, unlike the game's listener, which moves
 * each packet onto the client thread. The local player's position, inventory, equipment,
 * attributes, health and experience are copied directly between the two player objects rather than
 * sent as packets.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    /** The server side of this connection; its player changes on respawn. */
    public final ServerGamePacketListenerImpl server;
    private boolean positioned;
    private int packetsHandled;

    public ClientPacketListener(ServerGamePacketListenerImpl server) {
        this.server = server;
    }

    public ServerPlayer serverPlayer() {
        return server.player;
    }

    /** Sends to the server: its listener handles the packet at once. */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        ((Packet<ServerGamePacketListener>) packet).handle(server);
    }

    /** Handles, in order, the packets the server sent on this connection since the last client tick. */
    @SuppressWarnings("unchecked")
    public void handlePackets() {
        while (packetsHandled < server.packets.size()) {
            ((Packet<ClientGamePacketListener>) server.packets.get(packetsHandled++)).handle(this);
        }
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        ClientLevel level = Minecraft.getInstance().level;
        BlockEntity blockEntity = level == null ? null : level.getBlockEntity(packet.pos());
        if (blockEntity != null && blockEntity.getType() == packet.type()) {
            level.load(blockEntity, packet.tag());
        }
    }

    /**
     * The body is empty in this stub, so a vehicle never follows the server here; the game's
     * handler moves the vehicle that the local player rides and controls to the packet's position.
     */
    @Override
    public void handleMoveVehicle(ClientboundMoveVehiclePacket packet) {
    }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        MenuScreens.create(packet.type(), Minecraft.getInstance(), packet.containerId(), packet.title(), packet.extraData());
    }

    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu;
        if (menu != null && menu.containerId == packet.containerId()) {
            menu.getSlot(packet.slot()).set(packet.stack());
        }
    }

    @Override
    public void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
        AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu;
        if (menu != null && menu.containerId == packet.containerId()) {
            menu.setData(packet.id(), packet.value());
        }
    }

    /** The server closed the menu: the client closes its copy and the screen. */
    @Override
    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player.closeContainer();
        minecraft.setScreen(null);
    }

    @Override
    public void handleSoundEvent(ClientboundSoundPacket packet) {
        Level.PlayedSound sound = packet.sound();
        Minecraft.getInstance().level.playLocalSound(sound.x(), sound.y(), sound.z(), sound.sound(), sound.source(),
                sound.volume(), sound.pitch(), false);
    }

    /** With a count, that many particles spread by the offsets and moving at random by the speed; without, one moving by the offsets times the speed. */
    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        Level.SpawnedParticle sent = packet.particles();
        ClientLevel level = Minecraft.getInstance().level;
        RandomSource random = level.getRandom();
        double speed = sent.speed();
        if (sent.count() == 0) {
            level.addParticle(sent.options(), sent.x(), sent.y(), sent.z(), sent.dx() * speed, sent.dy() * speed, sent.dz() * speed);
        }
        for (int i = 0; i < sent.count(); i++) {
            level.addParticle(sent.options(), sent.x() + random.nextGaussian() * sent.dx(), sent.y() + random.nextGaussian() * sent.dy(),
                    sent.z() + random.nextGaussian() * sent.dz(), random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
    }

    /** The movement the client reports each tick, applied to the server player. */
    public void sendPosition(LocalPlayer player) {
        ServerPlayer serverPlayer = serverPlayer();
        serverPlayer.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        serverPlayer.setDeltaMovement(player.getDeltaMovement());
        serverPlayer.setOnGround(player.onGround());
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        serverPlayer.setSprinting(player.isSprinting());
        serverPlayer.fallDistance = player.fallDistance;
        serverPlayer.getInventory().setSelectedSlot(player.getInventory().getSelectedSlot());
    }

    /** What the server sends about its player: the spawn position once, then inventory, equipment, attributes and health. */
    public void syncFromServer(LocalPlayer player) {
        ServerPlayer serverPlayer = serverPlayer();
        if (!positioned) {
            positioned = true;
            player.snapTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        }
        Inventory from = serverPlayer.getInventory();
        for (int slot = 0; slot < from.getContainerSize(); slot++) {
            if (!ClientLevel.same(player.getInventory().getItem(slot), from.getItem(slot))) {
                player.getInventory().setItem(slot, from.getItem(slot).copy());
            }
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!ClientLevel.same(player.getItemBySlot(slot), serverPlayer.getItemBySlot(slot))) {
                player.setItemSlot(slot, serverPlayer.getItemBySlot(slot).copy());
            }
        }
        for (Identifier id : BuiltInRegistries.ATTRIBUTE.keySet()) {
            Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE.get(id).orElseThrow();
            player.getAttribute(attribute).replaceFrom(serverPlayer.getAttribute(attribute));
        }
        player.setHealth(serverPlayer.getHealth());
        player.experienceLevel = serverPlayer.experienceLevel;
        player.experienceProgress = serverPlayer.experienceProgress;
    }
}
