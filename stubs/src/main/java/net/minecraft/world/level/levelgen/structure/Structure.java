// Stand-in for Minecraft's Structure: finds where it starts in a chunk and lays out its pieces.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(structure -> structure.settings);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** The host's structure start: the pieces laid out for this chunk, if the structure starts here. */
    public Optional<List<StructurePiece>> generate(GenerationContext context) {
        // Any point found is kept here, and the bare piece list is returned. Minecraft instead
        // keeps a start only where the biome at the stub's position is in the settings' biome tag,
        // and returns a structure start.
        return findGenerationPoint(context).map(stub -> {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            stub.generator().accept(builder);
            return builder.build();
        });
    }

    public record StructureSettings(TagKey<Biome> biomes) {
        public static final MapCodec<StructureSettings> CODEC = Codec.STRING
                .xmap(s -> TagKey.create(Registries.BIOME, Identifier.parse(s.startsWith("#") ? s.substring(1) : s)),
                        (TagKey<Biome> tag) -> "#" + tag.location())
                .fieldOf("biomes").xmap(StructureSettings::new, StructureSettings::biomes);
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                                    ChunkPos chunkPos, LevelHeightAccessor heightAccessor, RandomSource random) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
