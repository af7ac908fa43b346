/*
 * Checks that holding jump and forward at a three-block plank wall makes the local player climb
 * with wood sounds, then mantle onto the top and gain agility XP. The test sets the keys on the
 * real client and advances it with mc.runTick. Each check looks at the server player, the client's
 * ParkourController, or the sounds recorded on either side. ledge builds the wall, and cleanUp
 * releases the keys and clears the wall back to air.
 */
package com.rennemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.client.input.ParkourController;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 10 job 3: jump + forward at a wall climbs it with the material's sound and mantles at the top. */
class ClimbInputTest extends GameTestSupport {
    private static final Minecraft mc = Minecraft.getInstance();

    @Test
    void jumpAndForwardAtAPlankWallClimbsItWithWoodSoundsAndMantlesOntoTheTop() {
        ledge(Blocks.DARK_OAK_PLANKS);
        ServerPlayer me = localPlayer();
        // Yaw 0 faces +z. The wall's near face is at z -8, 1.5 blocks ahead of the player's
        // centre.
        mc.player.snapTo(-9.5, FLOOR, -9.5, 0, 0);
        mc.player.setDeltaMovement(Vec3.ZERO);
        for (int i = 0; i < 10; i++) mc.runTick();
        // Both sound records are cleared after the player settles, so only climb sounds remain.
        mc.getSoundManager().played.clear();
        level.sounds.clear();
        int agility = SamuraiProgress.stats(me).agilityXp();
        mc.options.keyJump.setDown(true);
        mc.options.keyUp.setDown(true);
        boolean climbed = false;
        for (int i = 0; i < 12; i++) {
            mc.runTick();
            // Climbing counts only on a tick where the server's combat state and the client's
            // controller both report it.
            climbed |= CombatState.of(me).climbing && ParkourController.isClimbing();
        }
        assertTrue(climbed);
        assertTrue(heard(ModSounds.WOOD_CLIMB.get()));
        assertFalse(heard(ModSounds.STONE_CLIMB.get()));
        // The server plays the wood sound for everyone except the climber, whose own client plays
        // it locally.
        assertTrue(level.sounds.stream().anyMatch(s -> s.except() == me && s.sound() == ModSounds.WOOD_CLIMB.get()));
        // Ticks up to 30 more until the player stands on the wall's top at FLOOR + 3.
        for (int i = 0; i < 30 && !(mc.player.onGround() && mc.player.getY() >= FLOOR + 3); i++) mc.runTick();
        assertEquals(FLOOR + 3, me.getY(), 1e-6);
        // z past -8 puts the player over the wall, not just level with its top.
        assertTrue(me.getZ() > -8);
        assertFalse(CombatState.of(me).climbing);
        assertTrue(heard(ModSounds.MANTLE.get()));
        assertTrue(SamuraiProgress.stats(me).agilityXp() > agility);
    }

    @AfterEach
    void cleanUp() {
        mc.options.keyJump.setDown(false);
        mc.options.keyUp.setDown(false);
        ledge(Blocks.AIR);
    }

    /** A 3-block-high, 3x3 ledge just ahead of (-9.5, -9.5) facing +z. */
    private static void ledge(Block block) {
        // Covers x -11 to -9, y FLOOR to FLOOR + 2 and z -8 to -6, 27 blocks in all.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-11, FLOOR, -8), new BlockPos(-9, FLOOR + 2, -6))) {
            level.setBlock(pos, block.defaultBlockState(), 3);
        }
    }

    private static boolean heard(SoundEvent sound) {
        return mc.getSoundManager().played.stream().anyMatch(s -> s.getSound() == sound);
    }
}
