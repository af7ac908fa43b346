// Stand-in for Minecraft's AttributeModifier: an id, an amount and how it applies.
package net.minecraft.world.entity.ai.attributes;

import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public static final Codec<AttributeModifier> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("id").forGetter(AttributeModifier::id),
            Codec.DOUBLE.fieldOf("amount").forGetter(AttributeModifier::amount),
            Operation.CODEC.fieldOf("operation").forGetter(AttributeModifier::operation)
    ).apply(i, AttributeModifier::new));

    public enum Operation {
        ADD_VALUE,
        ADD_MULTIPLIED_BASE,
        ADD_MULTIPLIED_TOTAL;

        /**
         * An unknown name makes valueOf throw here, where Minecraft's codec returns a decode error
         * instead.
         */
        public static final Codec<Operation> CODEC = Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)),
                o -> o.name().toLowerCase(Locale.ROOT));
    }
}
