/*
 * Gives typed get and set access to parts of a player's SamuraiData (stats, gear, combat state).
 * Each Key pairs a getter lambda with a setter lambda, and both run against
 * SamuraiData.of(player).
 */
package com.rennemex.registry;

import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiStats;
import com.rennemex.data.SamuraiData;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ModAttachments {
    public static final Key<SamuraiStats> STATS = new Key<>(
            d -> d.stats, (d, v) -> d.stats = v);
    /**
     * GEAR's setter copies into the existing gear object instead of replacing the field, so the
     * SamuraiData keeps the same gear instance.
     */
    public static final Key<SamuraiGear> GEAR = new Key<>(
            d -> d.gear, (d, v) -> d.gear.copyFrom(v));
    public static final Key<CombatState> COMBAT_STATE = new Key<>(
            d -> d.combat, (d, v) -> d.combat = v);

    private ModAttachments() {}

    /** Typed accessor into a player's {@link SamuraiData}. */
    public static final class Key<T> {
        private final Function<SamuraiData, T> getter;
        private final BiConsumer<SamuraiData, T> setter;

        private Key(Function<SamuraiData, T> getter, BiConsumer<SamuraiData, T> setter) {
            this.getter = getter;
            this.setter = setter;
        }

        /**
         * Casts to Player without a check, so a non-player entity throws ClassCastException; use
         * existing when the entity may not be a player.
         */
        public T get(Entity entity) {
            return getter.apply(SamuraiData.of((Player) entity));
        }

        /**
         * Gives empty for any non-player instead of casting.
         */
        public Optional<T> existing(Entity entity) {
            return entity instanceof Player player
                    ? Optional.of(getter.apply(SamuraiData.of(player)))
                    : Optional.empty();
        }

        /**
         * Same unchecked Player cast as get, so it also throws for a non-player entity.
         */
        public void set(Entity entity, T value) {
            setter.accept(SamuraiData.of((Player) entity), value);
        }
    }
}
