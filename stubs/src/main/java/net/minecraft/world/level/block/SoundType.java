// Stand-in for Minecraft's SoundType: the sounds a block makes (nothing here plays them; blocks are told apart by their set).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType WOOD = of("wood");
    public static final SoundType CHERRY_WOOD = of("cherry_wood");
    public static final SoundType BAMBOO_WOOD = of("bamboo_wood");
    public static final SoundType GRASS = of("grass");
    public static final SoundType METAL = of("metal");
    public static final SoundType SNOW = of("snow");

    public final float volume;
    public final float pitch;
    public final Supplier<SoundEvent> breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, Supplier<SoundEvent> breakSound, Supplier<SoundEvent> stepSound,
                     Supplier<SoundEvent> placeSound, Supplier<SoundEvent> hitSound, Supplier<SoundEvent> fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, event(name, "break"), event(name, "step"), event(name, "place"),
                event(name, "hit"), event(name, "fall"));
    }

    private static Supplier<SoundEvent> event(String name, String action) {
        SoundEvent event = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + "." + action));
        return () -> event;
    }
}
