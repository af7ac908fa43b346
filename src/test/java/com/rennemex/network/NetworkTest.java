/*
 * Tests that mod payloads travel between server players and the client in the GameTestSupport
 * world, and that synced attachment state reaches the client player. Each test adds extra players
 * through join, placed at an offset from the local player. Each one is recorded so that leave can
 * drop it from the player list after the test. The received helper checks a player's recorded
 * outgoing payloads by type. Together the tests cover stats and gear sync by distance and owner,
 * parkour animation relay, the client recipe list, kanabo camera shake, and decoding of unknown
 * ids.
 */
package com.rennemex.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.client.anim.PlayerAnimState;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.data.SamuraiData;
import com.rennemex.parkour.ParkourAction;
import com.rennemex.parkour.ParkourServer;
import com.rennemex.recipe.ForgingRecipe;
import com.rennemex.recipe.ForgingRecipes;
import com.rennemex.registry.ModAttachments;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 9: payloads cross between server and client, and synced state reaches the client. */
class NetworkTest extends GameTestSupport {
    /**
     * Every extra player made during a test, including a respawned copy, so that leave removes
     * each of them.
     */
    private final List<ServerPlayer> joined = new ArrayList<>();

    /**
     * Places a new player dx and dz blocks from the local player at the same height logic
     * newPlayer applies, and records it for removal.
     */
    private ServerPlayer join(double dx, double dz) {
        ServerPlayer self = localPlayer();
        ServerPlayer player = newPlayer(self.getX() + dx, self.getZ() + dz);
        joined.add(player);
        return player;
    }

    @AfterEach
    void leave() {
        // Removes each recorded player from the server's player list after every test so later
        // tests start without them.
        joined.forEach(server.getPlayerList()::remove);
    }

    /**
     * True when any payload recorded on the player's connection is an instance of type; the order
     * and count of payloads are not checked.
     */
    private static boolean received(ServerPlayer player, Class<?> type) {
        return player.connection.payloads.stream().anyMatch(type::isInstance);
    }

    @Test
    void honourAndGearChangedOnServerShowOnClients() {
        ServerPlayer self = localPlayer();
        int honour = ModAttachments.STATS.get(self).honor();
        SamuraiProgress.addHonor(self, 15, "test");
        // No tick runs between the change and this read, so the client attachment must already
        // carry the extra 15 honour.
        assertEquals(honour + 15, ModAttachments.STATS.get(Minecraft.getInstance().player).honor());

        SamuraiData.of(self).gear.setStackInSlot(0, new ItemStack(ModItems.KATANA.get()));
        assertTrue(ModAttachments.GEAR.get(Minecraft.getInstance().player).getStackInSlot(0).is(ModItems.KATANA.get()));

        // The near player at 6 blocks must be tracking the local player and the far one at 300
        // blocks must not, so only near gets gear updates.
        ServerPlayer near = join(6, 0);
        ServerPlayer far = join(300, 0);
        assertTrue(near.connection.payloads.stream().anyMatch(p -> p instanceof DataSync.Gear g
                && g.entityId() == self.getId() && g.gear().getStackInSlot(0).is(ModItems.KATANA.get())), "tracking starts at login");
        assertTrue(received(near, DataSync.Stats.class));
        // Cleared so the checks below see only payloads caused by the later gear and agility
        // changes.
        near.connection.payloads.clear();
        far.connection.payloads.clear();
        SamuraiData.of(self).gear.setStackInSlot(0, ItemStack.EMPTY);
        assertTrue(received(near, DataSync.Gear.class));
        assertFalse(received(far, DataSync.Gear.class));
        // An agility change sends Stats to its owner only, so the nearby tracker must get none.
        SamuraiProgress.addAgility(self, 3);
        assertFalse(received(near, DataSync.Stats.class), "stats go to their owner only");
        // respawn returns a new player object; it is recorded too so leave removes it as well.
        ServerPlayer respawned = server.getPlayerList().respawn(near, false);
        joined.add(respawned);
        assertTrue(received(respawned, DataSync.Stats.class), "respawn syncs again");
    }

    @Test
    void flipIsSeenByPlayersNearbyAndNotFarAway() {
        ServerPlayer self = localPlayer();
        ServerPlayer near = join(5, 0);
        ServerPlayer far = join(200, 0);
        // Zeroing the dodge cooldown lets the flip through even if an earlier test left one
        // running.
        CombatState.of(self).nextDodgeTick = 0;
        ModNetwork.sendToServer(new ParkourActionPayload(ParkourAction.SIDE_FLIP_LEFT, 0));
        // contains compares with equals, so the payload must match both the flipper's entity id
        // and the action.
        assertTrue(near.connection.payloads.contains(new ParkourAnimPayload(self.getId(), ParkourAction.SIDE_FLIP_LEFT)));
        assertFalse(received(far, ParkourAnimPayload.class));

        // Handled directly for near; the client must then set near's animation state while far's
        // stays null.
        ParkourServer.handle(near, ParkourAction.BACKFLIP, 0);
        assertEquals(ParkourAction.BACKFLIP, PlayerAnimState.of(near).action, "the local client plays the move on the flipper");
        assertNull(PlayerAnimState.of(far).action);
    }

    @Test
    void clientRecipeCatalogueListsTheKatana() {
        List<ForgingRecipe> client = ForgingRecipes.all(Minecraft.getInstance().level);
        assertTrue(client.size() == 1 && client.get(0).result().is(ModItems.KATANA.get()));
        // The catalogue must have crossed to the client intact, so the client copy's ingredient
        // count, forging time and experience match the server's recipe.
        ForgingRecipe sent = ForgingRecipes.all(level).get(0), got = client.get(0);
        assertEquals(sent.ingredients().size(), got.ingredients().size());
        assertEquals(sent.forgingTime(), got.forgingTime());
        assertEquals(sent.experience(), got.experience());
    }

    @Test
    void kanaboSmashShakesNearbyScreens() {
        Minecraft mc = Minecraft.getInstance();
        mc.player.snapTo(0, FLOOR, 0, 0, 0);
        mc.player.setDeltaMovement(Vec3.ZERO);
        ServerPlayer smasher = join(5, 0);
        ServerPlayer far = join(60, 0);
        // The baseline camera roll is read after forty client ticks and one render, so a later
        // change can only come from the shake.
        for (int i = 0; i < 40; i++) mc.tick();
        mc.render(0.5F);
        float roll = mc.gameRenderer.mainCamera().roll();
        LivingEntity target = spawn(ModEntities.ONI.get(), 4, 0);
        ItemStack kanabo = new ItemStack(ModItems.KANABO.get());
        // Full attack strength, then hurtEnemy is called directly with the smasher as attacker,
        // with the target 4 blocks out.
        CombatState.of(smasher).lastAttackStrength = 1F;
        kanabo.getItem().hurtEnemy(kanabo, target, smasher);
        // The smasher 5 blocks away must get the shake; the player 60 blocks away must not.
        assertTrue(received(smasher, CameraShakePayload.class));
        assertFalse(received(far, CameraShakePayload.class));
        mc.render(0.5F);
        assertNotEquals(roll, mc.gameRenderer.mainCamera().roll(), "the local camera shakes");
    }

    /**
     * Writes each int as a single byte into a buffer bound to the test level's registry access,
     * for feeding raw ids to a codec.
     */
    private static RegistryFriendlyByteBuf ids(int... ids) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        for (int id : ids) buf.writeByte(id);
        return buf;
    }

    @Test
    void unknownIdsInPayloadsFallBack() {
        // Unknown ids: a parkour action falls back to CLIMB_END, a simple action wraps around.
        assertEquals(ParkourAction.CLIMB_END, ParkourAnimPayload.STREAM_CODEC.decode(ids(1, 99)).action());
        // The kind byte 3 is out of range and must wrap to STRIKE_DUMMY; a BlockPos follows it
        // because the codec reads one after the kind.
        RegistryFriendlyByteBuf wrapped = ids(3);
        BlockPos.STREAM_CODEC.encode(wrapped, BlockPos.ZERO);
        assertEquals(SimpleActionPayload.Kind.STRIKE_DUMMY, SimpleActionPayload.STREAM_CODEC.decode(wrapped).kind());
    }
}
