// Stand-in for Minecraft's AbstractClientPlayer: a player living in the client level.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;
    private PlayerModelType modelType = PlayerModelType.WIDE;

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
        this.clientLevel = level;
    }

    public PlayerModelType getModelType() {
        return modelType;
    }

    public void setModelType(PlayerModelType modelType) {
        this.modelType = modelType;
    }
}
