/*
 * Checks the booted game: the "samurai" namespace holds the expected number of entries in several
 * registries, the creative tab lists its items, and a player's samurai data comes back after a
 * save and load. The save and load helpers write through a tagged value output and read through a
 * tagged value input, so a fresh ServerPlayer is built only from the tag another one wrote.
 */
package com.rennemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.combat.SamuraiProgress;
import com.rennemex.data.SamuraiData;
import com.rennemex.registry.ModCreativeTabs;
import com.rennemex.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.junit.jupiter.api.Test;

/** Issue 2: the start binds every register, and a player's samurai data survives save and load. */
class BootTest extends GameTestSupport {
    /**
     * Counts only keys whose namespace is "samurai", so vanilla entries in the same registry never
     * change the totals.
     */
    private static long count(net.minecraft.core.Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("samurai")).count();
    }

    @Test
    void bootBindsEveryRegister() {
        assertEquals(23, count(BuiltInRegistries.BLOCK));
        assertEquals(69, count(BuiltInRegistries.ITEM));
        assertEquals(6, count(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(71, count(BuiltInRegistries.SOUND_EVENT));
        assertEquals(15, count(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(2, count(BuiltInRegistries.MENU));
        assertEquals(2, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        // clearArea keeps the local player, so at least one player is expected in the level.
        assertTrue(level.players().size() >= 1);
    }

    /** The creative screen builds the samurai tab: every item once, under the katana. */
    @Test
    void samuraiTabListsItsItemsUnderTheKatana() {
        CreativeModeTab tab = ModCreativeTabs.SAMURAI.get();
        // The tab's contents are filled by buildContents, so the size check must come after it; 69
        // matches the item count asserted in the registry test.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        assertEquals(69, tab.getDisplayItems().size());
        assertTrue(tab.getIconItem().is(ModItems.KATANA.get()));
    }

    private static CompoundTag save(ServerPlayer player) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        player.saveWithoutId(out);
        return out.buildResult();
    }

    private static ServerPlayer load(CompoundTag tag) {
        // The fresh player is never placed in the player list; it exists only to read the tag
        // back.
        ServerPlayer fresh = new ServerPlayer(server, level);
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        return fresh;
    }

    @Test
    void samuraiDataSurvivesSaveAndLoad() {
        ServerPlayer player = newPlayer(3, 3);
        SamuraiProgress.addHonor(player, 40, "honor.samurai.test");
        SamuraiData.of(player).gear.setStackInSlot(0, new ItemStack(ModItems.KATANA.get()));
        // A round trip through a tag: honor 40 and the katana in gear slot 0 must both reappear on
        // the new player.
        ServerPlayer loaded = load(save(player));
        assertEquals(40, SamuraiData.of(loaded).stats.honor());
        assertTrue(SamuraiData.of(loaded).gear.getStackInSlot(0).is(ModItems.KATANA.get()));
    }

    @Test
    void oldNeoForgeAttachmentsStillLoad() {
        ServerPlayer player = newPlayer(4, 4);
        SamuraiProgress.addHonor(player, 25, "honor.samurai.test");
        // Moves the saved stats and gear out of "samurai:data" into a "neoforge:attachments"
        // compound under "samurai:stats" and "samurai:gear", then deletes "samurai:data", so the
        // 25 honor can only be read back from that layout.
        CompoundTag tag = save(player);
        CompoundTag data = tag.getCompoundOrEmpty("samurai:data");
        CompoundTag neo = new CompoundTag();
        neo.put("samurai:stats", data.get("stats"));
        neo.put("samurai:gear", data.get("gear"));
        tag.put("neoforge:attachments", neo);
        tag.remove("samurai:data");
        assertEquals(25, SamuraiData.of(load(tag)).stats.honor());
    }
}
