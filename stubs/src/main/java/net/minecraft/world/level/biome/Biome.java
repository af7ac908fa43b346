// Stand-in for Minecraft's Biome: its base temperature, which decides where snow falls, its mob spawners and its features by generation step.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

public final class Biome {
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("temperature").forGetter(b -> b.temperature),
            MobSpawnSettings.CODEC.forGetter(Biome::getMobSettings),
            BiomeGenerationSettings.CODEC.forGetter(Biome::getGenerationSettings)
    ).apply(i, Biome::new));

    private final float temperature;
    private final MobSpawnSettings mobSettings;
    private final BiomeGenerationSettings generationSettings;

    public Biome(float temperature) {
        this(temperature, new MobSpawnSettings(Map.of()), new BiomeGenerationSettings(List.of()));
    }

    private Biome(float temperature, MobSpawnSettings mobSettings, BiomeGenerationSettings generationSettings) {
        this.temperature = temperature;
        this.mobSettings = mobSettings;
        this.generationSettings = generationSettings;
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generationSettings;
    }

    /** Colder with height above the sea: snow where the adjusted temperature drops below 0.15. */
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        float cooling = Math.max(0, pos.getY() - (seaLevel + 17)) * 0.05F / 40.0F;
        return temperature - cooling < 0.15F;
    }
}
