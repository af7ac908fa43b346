// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level plus the local player,
// with its own copies of the entities in range (following the server's synced data, moves and entity events) and of
// block entities (synced by update tags); its own and the server's sounds and particles go to the client's engines.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    /** Blocks around the camera searched for block entities to draw. */
    public static final int RENDER_RADIUS = 16;
    private final Minecraft minecraft;
    private final Level serverLevel;
    private final ClientPacketListener connection;
    /** This client's own copy of each server entity in range, by the server's entity. */
    private final Map<Entity, Entity> entityCopies = new LinkedHashMap<>();
    private int entityEventsSeen;
    /** This client's own copy of each server block entity it has seen. */
    private final Map<BlockEntity, BlockEntity> copies = new HashMap<>();
    private int blockUpdatesSeen;

    public ClientLevel(Minecraft minecraft, Level serverLevel, ClientPacketListener connection) {
        super(true, serverLevel.registryAccess());
        this.minecraft = minecraft;
        this.serverLevel = serverLevel;
        this.connection = connection;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }

    /** The client copy of the server's block entity here, made on first sight and loaded from its update tag. */
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity source = serverLevel.getBlockEntity(pos);
        if (source == null) {
            return null;
        }
        BlockEntity copy = copies.get(source);
        if (copy == null) {
            copy = source.getType().create(source.getBlockPos(), source.getBlockState());
            copy.setLevel(this);
            copies.put(source, copy);
            load(copy, source.getUpdateTag(registryAccess()));
        }
        copy.setBlockState(source.getBlockState());
        return copy;
    }

    public void load(BlockEntity blockEntity, CompoundTag tag) {
        blockEntity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), tag));
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    /** The local player answers both to its own id and to its server player's id; other ids name entity copies. */
    @Nullable
    @Override
    public Entity getEntity(int id) {
        AbstractClientPlayer player = minecraft.player;
        if (player != null && (id == player.getId() || id == connection.serverPlayer().getId())) {
            return player;
        }
        for (Entity copy : entityCopies.values()) {
            if (copy.getId() == id) {
                return copy.isRemoved() ? null : copy;
            }
        }
        return copyOf(serverLevel.getEntity(id));
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> all = new ArrayList<>();
        if (minecraft.player != null) {
            all.add(minecraft.player);
        }
        for (Entity copy : entityCopies.values()) {
            if (copy instanceof RemotePlayer remote && !remote.isRemoved()) {
                all.add(remote);
            }
        }
        return all;
    }

    /** The local player and the client copies of the entities in range. */
    public Iterable<Entity> entitiesForRendering() {
        List<Entity> all = new ArrayList<>();
        if (minecraft.player != null) {
            all.add(minecraft.player);
        }
        for (Entity copy : entityCopies.values()) {
            if (!copy.isRemoved()) {
                all.add(copy);
            }
        }
        return all;
    }

    /** Whether the server sends this client the entity: alive, not its own player, within view of the local player. */
    private boolean tracked(Entity source) {
        return minecraft.player != null && source != connection.serverPlayer() && !source.isRemoved()
                && Math.max(Math.abs(source.getX() - minecraft.player.getX()), Math.abs(source.getZ() - minecraft.player.getZ()))
                <= ServerLevel.VIEW_DISTANCE;
    }

    /**
     * The client copy of a tracked server entity, made on first sight as the add-entity packet does: from its type
     * (another player as a remote player), with its id, UUID, place, synced data and a projectile's owner.
     */
    @Nullable
    private Entity copyOf(@Nullable Entity source) {
        Entity copy = source == null ? null : entityCopies.get(source);
        if (copy != null || source == null || !tracked(source)) {
            return copy;
        }
        copy = source instanceof Player ? new RemotePlayer(this) : source.getType().create(this, EntitySpawnReason.LOAD);
        copy.setId(source.getId());
        copy.setUUID(source.getUUID());
        copy.snapTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
        copy.getEntityData().assignValues(source.getEntityData().getNonDefaultValues());
        if (source instanceof Projectile shot && copy instanceof Projectile shotCopy && shot.getOwner() != null) {
            shotCopy.setOwner(getEntity(shot.getOwner().getId()));
        }
        entityCopies.put(source, copy);
        entities.add(copy);
        follow(copy, source);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(copy, this));
        return copy;
    }

    /**
     * What the server sends about an entity as it changes: its synced data, the synced values this stand-in keeps in
     * fields (the shared flags, a dropped item's stack, health) and its equipment.
     */
    private void update(Entity copy, Entity source) {
        List<SynchedEntityData.DataValue<?>> changed = source.getEntityData().packDirty();
        if (changed != null) {
            copy.getEntityData().assignValues(changed);
        }
        copy.setInvisible(source.isInvisible());
        copy.setShiftKeyDown(source.isShiftKeyDown());
        copy.setSprinting(source.isSprinting());
        if (source instanceof ItemEntity item && copy instanceof ItemEntity itemCopy && !same(item.getItem(), itemCopy.getItem())) {
            itemCopy.setItem(item.getItem().copy());
        }
        if (source instanceof LivingEntity living && copy instanceof LivingEntity livingCopy) {
            livingCopy.setHealth(living.getHealth());
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!same(living.getItemBySlot(slot), livingCopy.getItemBySlot(slot))) {
                    livingCopy.setItemSlot(slot, living.getItemBySlot(slot).copy());
                }
            }
        }
    }

    /** Whether two stacks match in item, count and components: the host sends a stack only when it changed. */
    static boolean same(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && ItemStack.isSameItemSameComponents(a, b);
    }

    /** The server's moves: position, rotation and motion (the copy's previous position stays for interpolation). */
    private static void follow(Entity copy, Entity source) {
        copy.setPos(source.position());
        copy.setYRot(source.getYRot());
        copy.setXRot(source.getXRot());
        copy.setDeltaMovement(source.getDeltaMovement());
        copy.setOnGround(source.onGround());
        if (source instanceof LivingEntity living && copy instanceof LivingEntity livingCopy) {
            livingCopy.yBodyRot = living.yBodyRot;
            livingCopy.setYHeadRot(living.getYHeadRot());
        }
    }

    /** Removes the copies whose entity left the server or the view, and copies the entities that came into view. */
    private void updateEntityCopies() {
        for (Iterator<Map.Entry<Entity, Entity>> it = entityCopies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Entity> entry = it.next();
            if (!tracked(entry.getKey())) {
                entry.getValue().discard();
                it.remove();
            }
        }
        entities.removeIf(Entity::isRemoved);
        for (Entity source : serverLevel.getEntities(null, everywhere())) {
            Entity copy = copyOf(source);
            if (copy != null) {
                update(copy, source);
            }
        }
    }

    private static AABB everywhere() {
        return new AABB(-3.0E7, MIN_Y, -3.0E7, 3.0E7, MIN_Y + HEIGHT, 3.0E7);
    }

    /** Block entities within {@link #RENDER_RADIUS} of the local player. */
    public List<BlockEntity> blockEntitiesForRendering() {
        List<BlockEntity> found = new ArrayList<>();
        if (minecraft.player == null) {
            return found;
        }
        BlockPos center = minecraft.player.blockPosition();
        for (BlockEntity source : List.copyOf(serverLevel.getBlockEntities())) {
            BlockPos pos = source.getBlockPos();
            if (Math.max(Math.abs(pos.getX() - center.getX()), Math.max(Math.abs(pos.getY() - center.getY()),
                    Math.abs(pos.getZ() - center.getZ()))) <= RENDER_RADIUS) {
                found.add(getBlockEntity(pos));
            }
        }
        return found;
    }

    public int getLightCoords(BlockPos pos) {
        return 0xF000F0;
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        minecraft.particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }

    /** A sound for all but {@code except}: the client of the player who made it plays it, the server sends it to the rest. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        if (except != null && except == minecraft.player) {
            playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    /** Hands the entries the server added to {@code list} since {@code seen} to {@code action}; returns the new count. */
    private static <T> int handleNew(List<T> list, int seen, Consumer<T> action) {
        for (int i = seen > list.size() ? 0 : seen; i < list.size(); i++) {
            action.accept(list.get(i));
        }
        return list.size();
    }

    /** Hands the entity events the server broadcast since the last tick to their client copies. */
    private void handleEntityEvents() {
        entityEventsSeen = handleNew(serverLevel.entityEvents, entityEventsSeen, event -> {
            Entity target = event.entity() == connection.serverPlayer() ? minecraft.player : copyOf(event.entity());
            if (target != null) {
                target.handleEntityEvent(event.event());
            }
        });
    }

    /** Hands the update packets of seen block entities the server marked for a block update to the connection. */
    private void handleBlockUpdates() {
        copies.keySet().removeIf(BlockEntity::isRemoved);
        blockUpdatesSeen = handleNew(serverLevel.blockUpdates, blockUpdatesSeen, pos -> {
            BlockEntity source = serverLevel.getBlockEntity(pos);
            Packet<ClientGamePacketListener> packet = source != null && copies.containsKey(source) ? source.getUpdatePacket() : null;
            if (packet != null) {
                packet.handle(connection);
            }
        });
    }

    /** Updates the entity copies, hands on entity events and block updates, then ticks the local player, the copies (each then
     *  moved to where the server's entity is) and the client block-entity tickers. */
    @Override
    public void tick() {
        updateEntityCopies();
        handleEntityEvents();
        handleBlockUpdates();
        if (minecraft.player != null && !minecraft.player.isRemoved()) {
            minecraft.player.tick();
        }
        for (Map.Entry<Entity, Entity> entry : List.copyOf(entityCopies.entrySet())) {
            if (!entry.getValue().isRemoved()) {
                entry.getValue().tick();
                follow(entry.getValue(), entry.getKey());
            }
        }
        tickBlockEntities(blockEntitiesForRendering());
    }
}
