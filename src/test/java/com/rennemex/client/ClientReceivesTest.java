/*
 * Checks what the local client receives from the server: the katana slash sound, the kanabo's
 * shockwave particles, and whether a naginata strike from the client reaches a zombie 4.1 blocks
 * away. stand resets the pose and clears the recorded sounds. heard and shockwaves count what the
 * client recorded, while level.particles records what the server sent.
 */
package com.rennemex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModParticles;
import com.rennemex.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 14 point 4: what the local client receives from the server (sounds, particles, its player's attributes). */
class ClientReceivesTest extends GameTestSupport {
    private static final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void emptyHands() {
        localPlayer().getInventory().clearContent();
        // One tick sends the emptied inventory to the client before the next test.
        run(1);
    }

    private static void run(int ticks) {
        for (int i = 0; i < ticks; i++) mc.runTick();
    }

    /** Stands the local player on the floor facing +z with the item in hand, fully charged, and forgets what it heard. */
    private static void stand(Item held) {
        localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held));
        mc.player.snapTo(0.5, FLOOR, 0.5, 0, 0);
        mc.player.setDeltaMovement(Vec3.ZERO);
        // Thirty ticks give the attack time to charge fully before the test strikes.
        run(30);
        // Cleared here so heard counts only sounds from the test's own actions.
        mc.getSoundManager().played.clear();
    }

    private static long heard(SoundEvent sound) {
        return mc.getSoundManager().played.stream().filter(s -> s.getSound() == sound).count();
    }

    private static long shockwaves() {
        // Matches the client particle class by its simple name "Shockwave".
        return mc.particleEngine.particles.stream().filter(p -> p.getClass().getSimpleName().equals("Shockwave")).count();
    }

    @Test
    void aSwingIsHeardOnceByItsOwnClientAndAnotherPlayersThroughTheServer() {
        stand(ModItems.KATANA.get());
        mc.options.keyAttack.click();
        localPlayer().swing(InteractionHand.MAIN_HAND); // the server's swing leaves out the player who made it
        run(1);
        // The client's click and the server's swing together give one slash. A second player's
        // swing, sent by the server, makes it two.
        assertEquals(1, heard(ModSounds.KATANA_SLASH.get()));
        ServerPlayer other = newPlayer(3.5, 3.5);
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KATANA.get()));
        other.swing(InteractionHand.MAIN_HAND);
        run(1);
        assertEquals(2, heard(ModSounds.KATANA_SLASH.get()));
    }

    @Test
    void theNaginataStrikesAZombieFourPointOneBlocksAheadFromTheClient() {
        stand(ModItems.NAGINATA.get());
        // The zombie stands at z 4.6, 4.1 blocks ahead of the player at z 0.5.
        Zombie zombie = spawn(EntityTypes.ZOMBIE, 0.5, 4.6);
        run(1);
        mc.options.keyAttack.click();
        run(1);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
    }

    @Test
    void theKanaboSmashsShockwaveReachesTheClientOnlyWithin32Blocks() {
        stand(ModItems.KANABO.get());
        spawn(EntityTypes.ZOMBIE, 0.5, 2.0);
        run(1);
        mc.particleEngine.particles.clear();
        mc.options.keyAttack.click();
        run(2); // the particles packet arrives on the next client tick
        assertEquals(1, shockwaves());
        // This player stands about 39.5 blocks from the local player, and its target at z 41.5 is
        // farther still. The server sends the shockwave, but the client, more than 32 blocks away,
        // shows none.
        ServerPlayer far = newPlayer(0.5, 40.0);
        far.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KANABO.get()));
        // Charges the far player's kanabo before it attacks.
        run(30);
        Zombie target = spawn(EntityTypes.ZOMBIE, 0.5, 41.5);
        mc.particleEngine.particles.clear();
        level.particles.clear();
        far.attack(target);
        run(2);
        assertTrue(level.particles.stream().anyMatch(p -> p.options() == ModParticles.SHOCKWAVE.get()), "the far smash was sent");
        assertEquals(0, shockwaves());
    }
}
