// Stand-in for Minecraft's NBT Tag: one value of the NBT tree.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
