// Stand-in for Minecraft's LootTable: pools of weighted item entries, rolled under their conditions, with set_count functions.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class LootTable {
    /**
     * Encoding any part of a loot table throws here, unlike Minecraft's loot codecs, which can
     * also write tables out.
     */
    private static final Function<Object, String> READ_ONLY = value -> {
        throw new UnsupportedOperationException("Loot tables are only read");
    };
    /**
     * Only constant and uniform providers, or a bare number, decode here; Minecraft also has
     * others such as binomial.
     */
    private static final Codec<NumberProvider> NUMBER = Codec.withAlternative(Codec.STRING.dispatch("type", READ_ONLY,
            type -> Map.<String, MapCodec<? extends NumberProvider>>of(
                    "minecraft:constant", Codec.FLOAT.fieldOf("value").xmap(Constant::new, Constant::value),
                    "minecraft:uniform", RecordCodecBuilder.<Uniform>mapCodec(i -> i.group(
                            Codec.FLOAT.fieldOf("min").forGetter(Uniform::min),
                            Codec.FLOAT.fieldOf("max").forGetter(Uniform::max)).apply(i, Uniform::new))).get(type)),
            Codec.FLOAT.xmap(Constant::new, Constant::value));
    /**
     * Random chance, match tool, inverted and block state property are the only condition types
     * this stub reads.
     */
    private static final Codec<Condition> CONDITION = Codec.lazyInitialized(() -> Codec.STRING.dispatch("condition", READ_ONLY,
            type -> Map.<String, MapCodec<? extends Condition>>of(
                    "minecraft:random_chance", Codec.FLOAT.fieldOf("chance").xmap(RandomChance::new, RandomChance::chance),
                    "minecraft:match_tool", Codec.withAlternative(BuiltInRegistries.ITEM.byNameCodec().listOf(),
                            BuiltInRegistries.ITEM.byNameCodec().xmap(List::of, items -> items.get(0))).fieldOf("items").codec()
                            .fieldOf("predicate").xmap(MatchTool::new, MatchTool::items),
                    "minecraft:inverted", LootTable.CONDITION.fieldOf("term").xmap(Inverted::new, Inverted::term),
                    "minecraft:block_state_property", RecordCodecBuilder.<BlockStateProperty>mapCodec(i -> i.group(
                            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(BlockStateProperty::block),
                            Codec.unboundedMap(Codec.STRING, Codec.STRING).fieldOf("properties").forGetter(BlockStateProperty::properties)
                    ).apply(i, BlockStateProperty::new))).get(type)));
    private static final MapCodec<List<Condition>> CONDITIONS = CONDITION.listOf().optionalFieldOf("conditions", List.of());
    private static final Codec<SetCount> FUNCTION = Codec.STRING.dispatch("function", READ_ONLY,
            type -> type.equals("minecraft:set_count") ? RecordCodecBuilder.<SetCount>mapCodec(i -> i.group(
                    NUMBER.fieldOf("count").forGetter(SetCount::count),
                    CONDITIONS.forGetter(SetCount::conditions)).apply(i, SetCount::new)) : null);
    private static final MapCodec<List<SetCount>> FUNCTIONS = FUNCTION.listOf().optionalFieldOf("functions", List.of());
    private static final Codec<Entry> ENTRY = Codec.lazyInitialized(() -> Codec.STRING.dispatch("type", READ_ONLY,
            type -> Map.<String, MapCodec<? extends Entry>>of(
                    "minecraft:item", RecordCodecBuilder.<ItemEntry>mapCodec(i -> i.group(
                            BuiltInRegistries.ITEM.byNameCodec().fieldOf("name").forGetter(ItemEntry::item),
                            Codec.INT.optionalFieldOf("weight", 1).forGetter(ItemEntry::weight),
                            CONDITIONS.forGetter(ItemEntry::conditions),
                            FUNCTIONS.forGetter(ItemEntry::functions)).apply(i, ItemEntry::new)),
                    "minecraft:alternatives", RecordCodecBuilder.<Alternatives>mapCodec(i -> i.group(
                            LootTable.ENTRY.listOf().fieldOf("children").forGetter(Alternatives::children),
                            CONDITIONS.forGetter(Alternatives::conditions)).apply(i, Alternatives::new))).get(type)));
    private static final Codec<Pool> POOL = RecordCodecBuilder.create(i -> i.group(
            NUMBER.fieldOf("rolls").forGetter(Pool::rolls),
            ENTRY.listOf().fieldOf("entries").forGetter(Pool::entries),
            CONDITIONS.forGetter(Pool::conditions),
            FUNCTIONS.forGetter(Pool::functions)).apply(i, Pool::new));
    public static final Codec<LootTable> DIRECT_CODEC = POOL.listOf().optionalFieldOf("pools", List.of())
            .xmap(LootTable::new, table -> table.pools).codec();

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /** Rolls each pool whose conditions hold: per roll one entry, picked by weight among those whose conditions hold. */
    public List<ItemStack> getRandomItems(LootContext context) {
        // Stacks are returned as rolled here, without the splitting at maximum stack size that
        // Minecraft applies to a table's results.
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            if (!all(pool.conditions(), context)) {
                continue;
            }
            // Rolls come only from the rolls provider here; Minecraft also adds bonus rolls scaled
            // by luck, which this pool neither reads nor uses.
            for (int roll = pool.rolls().getInt(context.random()); roll > 0; roll--) {
                List<ItemEntry> candidates = new ArrayList<>();
                int total = 0;
                for (Entry entry : pool.entries()) {
                    ItemEntry chosen = entry.choose(context);
                    if (chosen != null) {
                        candidates.add(chosen);
                        total += chosen.weight();
                    }
                }
                int pick = total > 0 ? context.random().nextInt(total) : -1;
                for (ItemEntry entry : candidates) {
                    if ((pick -= entry.weight()) < 0) {
                        ItemStack stack = new ItemStack(entry.item());
                        entry.functions().forEach(f -> f.apply(stack, context));
                        pool.functions().forEach(f -> f.apply(stack, context));
                        if (!stack.isEmpty()) out.add(stack);
                        break;
                    }
                }
            }
        }
        return out;
    }

    /** Puts the rolled stacks into random empty slots of the container. */
    public void fill(Container container, LootContext context) {
        // Each rolled stack goes whole into one random empty slot; Minecraft's fill also splits
        // stacks to spread them over the empty slots left over.
        List<Integer> empty = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) empty.add(slot);
        }
        for (ItemStack stack : getRandomItems(context)) {
            if (empty.isEmpty()) return;
            container.setItem(empty.remove(context.random().nextInt(empty.size())), stack);
        }
    }

    private static boolean all(List<Condition> conditions, LootContext context) {
        return conditions.stream().allMatch(c -> c.test(context));
    }

    private interface NumberProvider {
        int getInt(RandomSource random);
    }

    private record Constant(float value) implements NumberProvider {
        @Override
        public int getInt(RandomSource random) {
            return Math.round(value);
        }
    }

    private record Uniform(float min, float max) implements NumberProvider {
        @Override
        public int getInt(RandomSource random) {
            return Math.round(min) + random.nextInt(Math.round(max) - Math.round(min) + 1);
        }
    }

    private interface Condition extends Predicate<LootContext> {
    }

    private record RandomChance(float chance) implements Condition {
        @Override
        public boolean test(LootContext context) {
            return context.random().nextFloat() < chance;
        }
    }

    private record MatchTool(List<Item> items) implements Condition {
        @Override
        public boolean test(LootContext context) {
            return !context.tool().isEmpty() && items.contains(context.tool().getItem());
        }
    }

    private record Inverted(Condition term) implements Condition {
        @Override
        public boolean test(LootContext context) {
            return !term.test(context);
        }
    }

    private record BlockStateProperty(Block block, Map<String, String> properties) implements Condition {
        @Override
        public boolean test(LootContext context) {
            return context.blockState() != null && context.blockState().is(block) && properties.entrySet().stream()
                    .allMatch(p -> context.blockState().getValues().entrySet().stream().anyMatch(v -> v.getKey().toString().equals(p.getKey())
                            && v.getValue().toString().toLowerCase(Locale.ROOT).equals(p.getValue())));
        }
    }

    private record SetCount(NumberProvider count, List<Condition> conditions) {
        void apply(ItemStack stack, LootContext context) {
            // The rolled count always replaces the stack's count here; Minecraft's set_count can
            // instead add to it when its add flag is set, and this stub does not read that flag.
            if (all(conditions, context)) stack.setCount(count.getInt(context.random()));
        }
    }

    private interface Entry {
        /** The item entry this entry yields in the context, or null when its conditions fail. */
        ItemEntry choose(LootContext context);
    }

    private record ItemEntry(Item item, int weight, List<Condition> conditions, List<SetCount> functions) implements Entry {
        @Override
        public ItemEntry choose(LootContext context) {
            return all(conditions, context) ? this : null;
        }
    }

    /** The first child whose conditions hold. */
    private record Alternatives(List<Entry> children, List<Condition> conditions) implements Entry {
        @Override
        public ItemEntry choose(LootContext context) {
            if (!all(conditions, context)) return null;
            for (Entry child : children) {
                ItemEntry chosen = child.choose(context);
                if (chosen != null) return chosen;
            }
            return null;
        }
    }

    private record Pool(NumberProvider rolls, List<Entry> entries, List<Condition> conditions, List<SetCount> functions) {
    }
}
