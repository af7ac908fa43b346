// Stand-in for Minecraft's StructureSet: weighted structures and the random spread that places their starts on the chunk grid.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;

public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
    public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::structures),
            RandomSpreadStructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)
    ).apply(i, StructureSet::new));

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
        public static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryFixedCodec.create(Registries.STRUCTURE).fieldOf("structure").forGetter(StructureSelectionEntry::structure),
                Codec.INT.fieldOf("weight").forGetter(StructureSelectionEntry::weight)
        ).apply(i, StructureSelectionEntry::new));
    }

    /** The random spread: one start per cell of spacing chunks, the cells' starts at least separation chunks apart, the spot seeded with the salt. */
    public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        public static final Codec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.<RandomSpreadStructurePlacement>mapCodec(i -> i.group(
                Codec.INT.fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
                Codec.INT.fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
                Codec.INT.fieldOf("salt").forGetter(RandomSpreadStructurePlacement::salt)
        ).apply(i, RandomSpreadStructurePlacement::new)).codec().validate(p -> p.spacing() > p.separation()
                ? DataResult.success(p) : DataResult.error(() -> "Spacing has to be larger than separation"));
    }
}
