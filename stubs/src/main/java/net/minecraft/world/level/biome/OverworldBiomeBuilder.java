// Stand-in for Minecraft's OverworldBiomeBuilder: hands out the overworld's biome parameter list.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Climate.Parameter;

public final class OverworldBiomeBuilder {
    private static final Parameter FULL = Parameter.span(-1.0F, 1.0F);
    private static final Parameter VALLEY = Parameter.span(-0.05F, 0.05F);
    private static final Parameter HILLS = Parameter.span(0.05F, 1.0F);
    private static final Parameter INLAND = Parameter.span(-0.11F, 0.55F);
    private static final Parameter FAR_INLAND = Parameter.span(0.55F, 1.0F);

    /**
     * Emits a fixed list of twelve entries, each spanning every temperature and erosion at depth
     * zero, in place of Minecraft's full overworld table keyed by all six parameters.
     */
    public void addBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out) {
        add(out, -0.45F, -0.15F, INLAND, HILLS, Biomes.PLAINS);
        add(out, -0.15F, 0.2F, INLAND, HILLS, Biomes.FOREST);
        add(out, -0.15F, 0.2F, INLAND, VALLEY, Biomes.FLOWER_FOREST);
        add(out, 0.2F, 0.55F, INLAND, HILLS, Biomes.BIRCH_FOREST);
        add(out, 0.2F, 0.55F, INLAND, VALLEY, Biomes.CHERRY_GROVE);
        add(out, 0.55F, 1.0F, INLAND, HILLS, Biomes.JUNGLE);
        add(out, 0.55F, 1.0F, INLAND, VALLEY, Biomes.BAMBOO_JUNGLE);
        add(out, 0.3F, 0.55F, FAR_INLAND, VALLEY, Biomes.SPARSE_JUNGLE);
        add(out, -1.0F, -0.35F, FAR_INLAND, HILLS, Biomes.JAGGED_PEAKS);
        add(out, -0.35F, 0.3F, FAR_INLAND, HILLS, Biomes.STONY_PEAKS);
        add(out, -1.0F, -0.35F, FAR_INLAND, VALLEY, Biomes.MEADOW);
        add(out, 0.55F, 1.0F, FAR_INLAND, HILLS, Biomes.WINDSWEPT_FOREST);
    }

    private static void add(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out, float humidityMin,
                            float humidityMax, Parameter continentalness, Parameter weirdness, ResourceKey<Biome> biome) {
        out.accept(Pair.of(Climate.parameters(FULL, Parameter.span(humidityMin, humidityMax), continentalness, FULL,
                Parameter.point(0.0F), weirdness, 0.0F), biome));
    }
}
