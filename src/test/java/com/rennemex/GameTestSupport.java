package com.rennemex;

import com.rennemex.armor.ArmorSet;
import com.rennemex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Boots the mod once, as the README's start does (as a client), and gives each test a clean stone floor to act on. */
public abstract class GameTestSupport {
    /** Top of the floor: entities stand at FLOOR. */
    protected static final int FLOOR = 64;
    protected static MinecraftServer server;
    protected static ServerLevel level;

    /** A plain villager: the host's own kind, which the stand-in does not carry; the mod names only AbstractVillager. */
    protected static class Villager extends AbstractVillager {
        Villager(EntityType<? extends Villager> type, Level level) {
            super(type, level);
        }

        @Override
        public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
            return null;
        }
    }

    /**
     * Built with a test key. The spawn helpers only need the type object.
     */
    protected static final EntityType<Villager> VILLAGER = EntityType.Builder.<Villager>of(Villager::new, MobCategory.CREATURE)
            .sized(0.6F, 1.95F).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.parse("test:villager")));

    static {
        // Mobs need default attributes to be created, so they are supplied here for the test type.
        DefaultAttributes.put(VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build());
    }

    @BeforeAll
    static void boot() throws Exception {
        // One client-side boot serves every test in the class.
        server = Launcher.boot(Dist.CLIENT);
        level = server.overworld();
    }

    /** Removes every entity and player but the local player and lays a 41x41 stone floor under (0, FLOOR, 0). */
    @BeforeEach
    void clearArea() {
        // A cube 20,000 blocks wide catches every entity near the test floor. Players are removed
        // through the player list instead.
        for (Entity e : level.getEntities(null, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4))) {
            if (!(e instanceof Player)) e.discard();
        }
        // Copied because removing a player changes level.players() during the loop.
        for (ServerPlayer p : List.copyOf(level.players())) {
            if (p != localPlayer()) server.getPlayerList().remove(p);
        }
        for (int x = -20; x <= 20; x++) {
            // Stone at FLOOR - 1 from -20 to 20 on both axes. Flag 3 updates neighbours and sends
            // the change to clients.
            for (int z = -20; z <= 20; z++) level.setBlock(new BlockPos(x, FLOOR - 1, z), Blocks.STONE.defaultBlockState(), 3);
        }
    }

    /** The local client's player as the server sees it. */
    protected static ServerPlayer localPlayer() {
        return Minecraft.getInstance().player.connection.serverPlayer();
    }

    /** A new player logged in at the given spot, as a second client would join. */
    protected static ServerPlayer newPlayer(double x, double z) {
        ServerPlayer player = new ServerPlayer(server, level);
        // Made for the player before placeNewPlayer. The reference is not kept.
        new ServerGamePacketListenerImpl(player);
        player.snapTo(x, FLOOR, z, 0, 0);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Clicks the slot of menu index {@code index} in the client's open container screen, holding shift for a shift-click. */
    protected static void clickSlot(int index, int button, boolean shift) {
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.gui.screen();
        Slot slot = mc.player.containerMenu.getSlot(index);
        mc.options.keyShift.setDown(shift);
        // The + 8 clicks the middle of the 16-pixel slot. Shift is released afterwards so later
        // clicks are plain.
        screen.mouseClicked(screen.getLeftPos() + slot.x + 8, screen.getTopPos() + slot.y + 8, button);
        mc.options.keyShift.setDown(false);
    }

    /** The index of the first slot of the menu, from {@code from} on, that holds {@code item}. */
    protected static int slotOf(AbstractContainerMenu menu, int from, Item item) {
        for (int i = from; i < menu.slots.size(); i++) {
            if (menu.getSlot(i).getItem().is(item)) return i;
        }
        // Throws so the calling test fails with the missing item named.
        throw new AssertionError("no " + item);
    }

    /** Dresses the player in the whole set, helmet to boots. */
    protected static void wear(ServerPlayer player, ArmorSet set) {
        for (int i = 0; i < 4; i++) {
            // SLOTS and ArmorType.values() must list pieces in the same helmet-to-boots order.
            player.setItemSlot(ArmorSet.SLOTS[i], new ItemStack(ModItems.armor(set, ArmorType.values()[i])));
        }
    }

    protected static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.snapTo(x, FLOOR, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    protected static void tick(int n) {
        // Only the server is ticked here.
        for (int i = 0; i < n; i++) server.tickServer();
    }
}
