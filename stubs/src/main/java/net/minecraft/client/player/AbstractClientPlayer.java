// Stand-in for Minecraft's AbstractClientPlayer: a player living in the client level.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

public abstract class AbstractClientPlayer extends Player {
    private final PlayerModelType modelType = PlayerModelType.WIDE;

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    public PlayerModelType getModelType() {
        return modelType;
    }
}
