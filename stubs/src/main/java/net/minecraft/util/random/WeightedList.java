// Stand-in for Minecraft's WeightedList: values with integer weights, picked at random by weight.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
    public record Weighted<E>(E value, int weight) {
    }

    private final List<Weighted<E>> items;
    private final int totalWeight;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
        // Minecraft's WeightedList throws on a negative weight or on a weight sum past the int
        // range; this stub accepts both, and an overflowing sum wraps.
        this.totalWeight = this.items.stream().mapToInt(Weighted::weight).sum();
    }

    @SafeVarargs
    public static <E> WeightedList<E> of(E... values) {
        Builder<E> builder = builder();
        for (E value : values) builder.add(value);
        return builder.build();
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int pick = random.nextInt(totalWeight);
        for (Weighted<E> w : items) {
            pick -= w.weight();
            if (pick < 0) return Optional.of(w.value());
        }
        return Optional.empty();
    }

    public static final class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        public Builder<E> add(E value) {
            return add(value, 1);
        }

        public Builder<E> add(E value, int weight) {
            items.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(items);
        }
    }
}
