// Stand-in for NeoForge's IPayloadContext: what a payload handler learns about the packet's receiver.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player who sent a serverbound payload, or the local client's player for a clientbound one. */
    Player player();
}
