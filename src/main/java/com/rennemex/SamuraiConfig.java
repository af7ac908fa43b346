/*
 * Declares the mod's parkour, combat and world options on one builder inside the static
 * initializer, and groups them into three sections. SPEC is built once every value is defined. The
 * value handles are static and are meant to be read through flag, integer and number. Those
 * readers return the declared default instead of failing when the config has not been loaded yet.
 */
package com.rennemex;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common configuration.
 */
public final class SamuraiConfig {
    private SamuraiConfig() {
    }

    /**
     * Used only during static initialization; its push and pop calls set the section path of each
     * value defined between them.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Parkour
    public static final ModConfigSpec.BooleanValue WALL_CLIMB;
    public static final ModConfigSpec.IntValue BASE_CLIMB_HEIGHT;
    public static final ModConfigSpec.BooleanValue ACROBATICS;
    public static final ModConfigSpec.DoubleValue ROLL_DAMAGE_MULTIPLIER;
    public static final ModConfigSpec.IntValue CLIFF_DROP;
    public static final ModConfigSpec.BooleanValue AUTO_DEPLOY_ELYTRA;
    public static final ModConfigSpec.BooleanValue CINEMATIC_FIRST_PERSON;
    public static final ModConfigSpec.BooleanValue SCREEN_SHAKE;
    // Combat
    public static final ModConfigSpec.IntValue PARRY_WINDOW;
    public static final ModConfigSpec.DoubleValue IAIJUTSU_BONUS;
    // World
    public static final ModConfigSpec.BooleanValue FEUDAL_BIOMES;
    public static final ModConfigSpec.DoubleValue SAKURA_SHARE;
    public static final ModConfigSpec.DoubleValue BAMBOO_SHARE;
    public static final ModConfigSpec.DoubleValue PEAKS_SHARE;
    public static final ModConfigSpec.BooleanValue RYU_DRAGON;
    public static final ModConfigSpec.BooleanValue FEUDAL_MOBS;

    public static final ModConfigSpec SPEC;

    static {
        // push and pop must pair up; every value defined in between lands under that section, e.g.
        // parkour.wallClimb.
        BUILDER.push("parkour");
        WALL_CLIMB = BUILDER.comment("Hold forward + jump against a wall to climb it.").define("wallClimb", true);
        // Defaults to 3 climbable blocks, bounded to 1..6.
        BASE_CLIMB_HEIGHT = BUILDER.comment("Blocks a novice can climb; Agility and relics add up to +1.")
                .defineInRange("baseClimbHeight", 3, 1, 6);
        ACROBATICS = BUILDER.comment("Side flips, backflips and combat rolls (dodge key).").define("acrobatics", true);
        ROLL_DAMAGE_MULTIPLIER = BUILDER.comment("Fall damage multiplier after a well timed combat roll.")
                .defineInRange("rollDamageMultiplier", 0.35, 0.0, 1.0);
        CLIFF_DROP = BUILDER.comment("Minimum drop (blocks) under a sprint jump that triggers the cliff somersault.")
                .defineInRange("cliffDrop", 10, 4, 64);
        AUTO_DEPLOY_ELYTRA = BUILDER.comment("Open elytra automatically at the end of a cliff dive.").define("autoDeployElytra", true);
        CINEMATIC_FIRST_PERSON = BUILDER.comment("Rotate the first person camera during flips and the cliff somersault.").define("cinematicFirstPerson", true);
        SCREEN_SHAKE = BUILDER.comment("Camera shake from Kanabo smashes and Oni slams.").define("screenShake", true);
        BUILDER.pop();

        // The parry window is counted in ticks, default 8, bounded to 1..40; the iaijutsu
        // multiplier never drops below 1.0.
        BUILDER.push("combat");
        PARRY_WINDOW = BUILDER.comment("Ticks after raising a Jitte/Katana guard that count as a perfect parry.")
                .defineInRange("parryWindow", 8, 1, 40);
        IAIJUTSU_BONUS = BUILDER.comment("Damage multiplier of the first katana strike right after drawing from a saya.")
                .defineInRange("iaijutsuBonus", 1.5, 1.0, 4.0);
        BUILDER.pop();

        // All three share values range over 0.0..1.0 as fractions of the replaced climate.
        BUILDER.push("world");
        FEUDAL_BIOMES = BUILDER.comment("Inject Sakura Forest, Bamboo Grove and Samurai Peaks into the overworld.").define("feudalBiomes", true);
        SAKURA_SHARE = BUILDER.comment("Share of forest/cherry grove climate replaced by Sakura Forest.").defineInRange("sakuraShare", 0.4, 0.0, 1.0);
        BAMBOO_SHARE = BUILDER.comment("Share of jungle/birch climate replaced by Bamboo Grove.").defineInRange("bambooShare", 0.4, 0.0, 1.0);
        PEAKS_SHARE = BUILDER.comment("Share of mountain peak climate replaced by Samurai Peaks.").defineInRange("peaksShare", 0.45, 0.0, 1.0);
        RYU_DRAGON = BUILDER.comment("Render the Ender Dragon as the serpentine Ryu dragon.").define("ryuDragon", true);
        FEUDAL_MOBS = BUILDER.comment("Show zombies, skeletons and creepers as ashigaru ghosts, fallen samurai and haunted paper lanterns.").define("feudalMobs", true);
        BUILDER.pop();

        // Built last, after every define and pop, so SPEC holds all three sections.
        SPEC = BUILDER.build();
    }

    // Readers that fall back to the default value while the config is not
    // loaded yet.
    public static boolean flag(ModConfigSpec.BooleanValue value) {
        try {
            // get() throws IllegalStateException before the config loads; the catch then returns
            // the default, e.g. true for wallClimb.
            return value.get();
        } catch (IllegalStateException notLoaded) {
            return value.getDefault();
        }
    }

    public static int integer(ModConfigSpec.IntValue value) {
        try {
            // Same fallback for integers, e.g. 3 for baseClimbHeight or 8 for parryWindow before
            // loading.
            return value.get();
        } catch (IllegalStateException notLoaded) {
            return value.getDefault();
        }
    }

    public static double number(ModConfigSpec.DoubleValue value) {
        // Same fallback for doubles, e.g. 0.35 for rollDamageMultiplier before loading.
        try {
            return value.get();
        } catch (IllegalStateException notLoaded) {
            return value.getDefault();
        }
    }
}
