// Stand-in for Minecraft's ServerGamePacketListener: the server's handler of the game packets the mod sends.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
    void handlePlayerCommand(ServerboundPlayerCommandPacket packet);
}
