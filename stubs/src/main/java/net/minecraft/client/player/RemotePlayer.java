// Stand-in for Minecraft's RemotePlayer: the client's copy of another player, moved by what the server sends.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    /**
     * This stub builds a remote player from the level alone; Minecraft's constructor also takes
     * the player's GameProfile.
     */
    public RemotePlayer(ClientLevel level) {
        super(level);
    }
}
