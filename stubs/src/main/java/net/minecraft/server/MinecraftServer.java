// Stand-in for Minecraft's MinecraftServer: the overworld, the player list, the registries and recipes loaded from data/ and the tick loop.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.gamerules.GameRules;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess registryAccess;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld;
    private float smoothedTickTime;

    public MinecraftServer() {
        this.registryAccess = ServerData.load(recipeManager);
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public GameRules getGameRules() {
        return overworld.getGameRules();
    }

    /** Mean milliseconds per tick, smoothed over recent ticks. */
    public float getCurrentSmoothedTickTime() {
        return smoothedTickTime;
    }

    /**
     * Ticks only the overworld, whereas Minecraft's tickServer also ticks other levels,
     * connections and autosaves.
     */
    public void tickServer() {
        long start = System.nanoTime();
        overworld.tick();
        float millis = (System.nanoTime() - start) / 1_000_000.0F;
        smoothedTickTime = smoothedTickTime * 0.8F + millis * 0.2F;
    }
}
