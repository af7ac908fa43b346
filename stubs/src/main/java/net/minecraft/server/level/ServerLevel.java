// Stand-in for Minecraft's ServerLevel: the server's level, random-ticking blocks, recording particles and sounds and sending them to the players near, placing structures and posting StartTracking each time a player starts tracking an entity (it comes into view).
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.OverworldBiomeBuilder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    public static final int SEA_LEVEL = 63;
    /** Blocks (10 chunks) around a player within which it tracks entities. */
    public static final int VIEW_DISTANCE = 160;

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(new ChunkGenerator(this, SEA_LEVEL));
    private final RandomState randomState = new RandomState(0L);
    /** Per player, the entities it tracks. */
    private final Map<ServerPlayer, Set<Entity>> tracking = new HashMap<>();
    /** The overworld biome parameter list, built as the host builds it at level creation; each biome it names must exist. */
    public final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> biomeParameters = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
        new OverworldBiomeBuilder().addBiomes(biomeParameters::add);
        biomeParameters.forEach(point -> registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(point.getSecond()));
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    @Override
    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    /** Adds the entity: players in view start tracking it, and a joining player starts tracking what is in its view. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) {
            return false;
        }
        for (Entity other : new ArrayList<>(entities)) {
            if (other instanceof ServerPlayer watcher) {
                startTracking(watcher, entity);
            }
            if (entity instanceof ServerPlayer joined) {
                startTracking(joined, other);
            }
        }
        return true;
    }

    /** After the entities moved: each player stops tracking what left its view and starts tracking what came into it. */
    @Override
    public void tick() {
        super.tick();
        tracking.keySet().removeIf(Entity::isRemoved);
        for (ServerPlayer player : players()) {
            tracking.computeIfAbsent(player, p -> new HashSet<>()).removeIf(e -> !inView(player, e));
            for (Entity entity : new ArrayList<>(entities)) {
                startTracking(player, entity);
            }
        }
    }

    private static boolean inView(ServerPlayer player, Entity entity) {
        return !entity.isRemoved() && Math.max(Math.abs(entity.getX() - player.getX()), Math.abs(entity.getZ() - player.getZ())) <= VIEW_DISTANCE;
    }

    /** Posts StartTracking when the entity is in the player's view and the player did not track it yet. */
    private void startTracking(ServerPlayer player, Entity entity) {
        if (entity != player && !player.isRemoved() && inView(player, entity)
                && tracking.computeIfAbsent(player, p -> new HashSet<>()).add(entity)) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        }
    }

    /** Random ticks: each block that ticks randomly is picked with a chance of randomTickSpeed in 4096. */
    @Override
    protected void tickBlocks() {
        int speed = getGameRules().get(GameRules.RANDOM_TICK_SPEED);
        List<BlockPos> picked = new ArrayList<>();
        blocks.forEach((pos, state) -> {
            if (random.nextInt(4096) < speed && state.isRandomlyTicking()) {
                picked.add(pos);
            }
        });
        for (BlockPos pos : picked) {
            getBlockState(pos).randomTick(this, pos, random);
        }
    }

    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy,
                             double dz, double speed) {
        SpawnedParticle sent = new SpawnedParticle(options, x, y, z, count, dx, dy, dz, speed);
        particles.add(sent);
        broadcast(null, x, y, z, 32.0, new ClientboundLevelParticlesPacket(sent));
        return count;
    }

    /** Records the sound and sends it to the players within its range but {@code except}, whose own client plays it. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        super.playSound(except, x, y, z, sound, source, volume, pitch);
        broadcast(except, x, y, z, 16.0 * Math.max(1.0F, volume), new ClientboundSoundPacket(sounds.get(sounds.size() - 1)));
    }

    private void broadcast(@Nullable Player except, double x, double y, double z, double range, Packet<?> packet) {
        for (ServerPlayer player : players()) {
            if (player != except && player.distanceToSqr(x, y, z) < range * range) {
                player.connection.send(packet);
            }
        }
    }

    /** Starts a structure in a chunk and builds each of its pieces, chunk by chunk, as world generation does. */
    public List<StructurePiece> placeStructure(Structure structure, ChunkPos chunk) {
        Structure.GenerationContext context = new Structure.GenerationContext(registryAccess(), chunkSource.getGenerator(),
                randomState, chunk, this, getRandom());
        List<StructurePiece> pieces = structure.generate(context).orElse(List.of());
        StructureManager manager = new StructureManager();
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.getBoundingBox();
            for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
                for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                    ChunkPos pos = new ChunkPos(cx, cz);
                    BoundingBox chunkBox = new BoundingBox(pos.getMinBlockX(), getMinY(), pos.getMinBlockZ(),
                            pos.getMaxBlockX(), getMaxY(), pos.getMaxBlockZ());
                    piece.postProcess(this, manager, chunkSource.getGenerator(), getRandom(), chunkBox, pos,
                            new BlockPos(pos.getMinBlockX(), box.minY(), pos.getMinBlockZ()));
                }
            }
        }
        return pieces;
    }
}
