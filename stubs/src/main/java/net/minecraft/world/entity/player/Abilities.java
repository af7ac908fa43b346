// Stand-in for Minecraft's Abilities: the player's flight and creative flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
}
