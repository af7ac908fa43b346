// Stand-in for Minecraft's MobSpawnSettings: a biome's spawners by mob category.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public record MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) {
    private static final Codec<MobCategory> CATEGORY = Codec.STRING.comapFlatMap(name -> Arrays.stream(MobCategory.values())
            .filter(c -> c.name().toLowerCase(Locale.ROOT).equals(name)).findFirst()
            .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown mob category " + name)), c -> c.name().toLowerCase(Locale.ROOT));
    /**
     * Only the spawners field is read, while Minecraft's codec also carries
     * creature_spawn_probability and spawn_costs.
     */
    public static final MapCodec<MobSpawnSettings> CODEC = Codec.unboundedMap(CATEGORY, SpawnerData.CODEC.listOf()).fieldOf("spawners")
            .xmap(MobSpawnSettings::new, MobSpawnSettings::spawners);

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
        public static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(SpawnerData::type),
                Codec.INT.fieldOf("weight").forGetter(SpawnerData::weight),
                Codec.INT.fieldOf("minCount").forGetter(SpawnerData::minCount),
                Codec.INT.fieldOf("maxCount").forGetter(SpawnerData::maxCount)
        ).apply(i, SpawnerData::new));
    }
}
