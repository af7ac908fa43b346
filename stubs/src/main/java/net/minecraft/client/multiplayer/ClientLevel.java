// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level plus the local player,
// with its own block entity copies synced by update tags; its own and the server's sounds and particles go to the client's engines.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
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
    private final Set<Entity> seen = new HashSet<>();
    private int entityEventsSeen;
    private int soundsSeen;
    private int particlesSeen;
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

    /** The local player answers both to its own id and to its server player's id. */
    @Nullable
    @Override
    public Entity getEntity(int id) {
        AbstractClientPlayer player = minecraft.player;
        if (player != null && (id == player.getId() || id == connection.serverPlayer().getId())) {
            return player;
        }
        return serverLevel.getEntity(id);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return minecraft.player == null ? List.of() : List.of(minecraft.player);
    }

    /** The local player and every other entity of the server level (server-side players have no client copy). */
    public Iterable<Entity> entitiesForRendering() {
        List<Entity> all = new ArrayList<>();
        if (minecraft.player != null) {
            all.add(minecraft.player);
        }
        for (Entity entity : serverLevel.getEntities(null, everywhere())) {
            if (!(entity instanceof Player)) {
                all.add(entity);
            }
        }
        return all;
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
        entityEventsSeen = handleNew(serverLevel.entityEvents, entityEventsSeen, event ->
                (event.entity() == connection.serverPlayer() ? minecraft.player : event.entity()).handleEntityEvent(event.event()));
    }

    /** Plays the sounds the server sent to this player since the last tick: those within their range not made by it. */
    private void handleSounds() {
        ServerPlayer self = connection.serverPlayer();
        soundsSeen = handleNew(serverLevel.sounds, soundsSeen, sound -> {
            double range = 16.0 * Math.max(1.0F, sound.volume());
            if (sound.except() != self && self.distanceToSqr(sound.x(), sound.y(), sound.z()) < range * range) {
                playLocalSound(sound.x(), sound.y(), sound.z(), sound.sound(), sound.source(), sound.volume(), sound.pitch(),
                        false);
            }
        });
    }

    /**
     * Adds the particles the server sent within 32 blocks of this player since the last tick: with a count, that many
     * spread by the offsets and moving at random by the speed; without, one moving by the offsets times the speed.
     */
    private void handleParticles() {
        ServerPlayer self = connection.serverPlayer();
        particlesSeen = handleNew(serverLevel.particles, particlesSeen, sent -> {
            if (self.distanceToSqr(sent.x(), sent.y(), sent.z()) >= 32 * 32) {
                return;
            }
            double speed = sent.speed();
            if (sent.count() == 0) {
                addParticle(sent.options(), sent.x(), sent.y(), sent.z(), sent.dx() * speed, sent.dy() * speed, sent.dz() * speed);
            }
            for (int i = 0; i < sent.count(); i++) {
                addParticle(sent.options(), sent.x() + random.nextGaussian() * sent.dx(), sent.y() + random.nextGaussian() * sent.dy(),
                        sent.z() + random.nextGaussian() * sent.dz(), random.nextGaussian() * speed, random.nextGaussian() * speed,
                        random.nextGaussian() * speed);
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

    /** Ticks the local player and the client block-entity tickers, and announces entities that newly came into view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void tick() {
        for (Entity entity : entitiesForRendering()) {
            if (entity != minecraft.player && seen.add(entity)) {
                NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
            }
        }
        seen.removeIf(Entity::isRemoved);
        handleEntityEvents();
        handleSounds();
        handleParticles();
        handleBlockUpdates();
        if (minecraft.player != null && !minecraft.player.isRemoved()) {
            minecraft.player.tick();
        }
        tickBlockEntities(blockEntitiesForRendering());
    }
}
