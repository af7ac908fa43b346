// Stand-in for Minecraft's HumanoidArm.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
