// Stand-in for Minecraft's LootTable: the type that loot table keys name (the mod only names them).
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
