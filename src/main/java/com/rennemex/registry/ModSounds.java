/*
 * Declares the mod's sound events as static holders, each made by the private register helper,
 * which adds an entry named by the given path to SOUNDS along with a supplier that builds a
 * variable-range SoundEvent from that same path. Static fields initialize top to bottom, so SOUNDS
 * must come before the first register call and PAPER_RUSTLE before the PAPER sound type that
 * reuses it. Paths carry a dotted group prefix such as parkour, weapon, armor, elytra, a mob name,
 * block or ui. The Java field names are only handles and do not always match the path.
 */
package com.rennemex.registry;

import com.rennemex.RenneMexMod;
import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;
import com.rennemex.reg.DeferredSoundType;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Every sound RenneMex registers. The name passed to {@code register}
 * is used both as the registry path and as the sound event id.
 */
public final class ModSounds {
    /**
     * Holds only static members; the private constructor keeps the class from being instantiated.
     */
    private ModSounds() {}

    /**
     * Declared before every holder field on purpose. The holder initializers below call register,
     * which reads SOUNDS, so moving this declaration beneath them would make that read see null
     * during class initialization.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "samurai");

    /**
     * The one path string is used twice, as the entry name given to SOUNDS.register and, through
     * RenneMexMod.id, as the location of the event itself. The SoundEvent is built inside a
     * supplier rather than here, so its construction waits until the supplier is invoked.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        // A variable-range event has no fixed audible range; how far it carries follows the volume
        // it is played at. The lambda captures path, so each call yields its own supplier tied to
        // its own id.
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(RenneMexMod.id(path)));
    }

    // --- parkour ---
    public static final DeferredHolder<SoundEvent, SoundEvent> WOOD_CLIMB = register("parkour.wood_climb");
    /**
     * Changing a path string changes the event id, so any resource or lookup that refers to the
     * sound by id has to change with it.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> STONE_CLIMB = register("parkour.stone_climb");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANTLE = register("parkour.mantle");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLIP = register("parkour.flip");
    /**
     * The field name and the path differ here; the event id ends in roll, not combat_roll.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> COMBAT_ROLL = register("parkour.roll");
    public static final DeferredHolder<SoundEvent, SoundEvent> WIND_DIVE = register("parkour.wind_dive");
    /**
     * Again the path is shorter than the field name: the id ends in land.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SOFT_LANDING = register("parkour.land");

    // --- weapons ---
    public static final DeferredHolder<SoundEvent, SoundEvent> KATANA_DRAW = register("weapon.katana_draw");
    public static final DeferredHolder<SoundEvent, SoundEvent> KATANA_SHEATHE = register("weapon.katana_sheathe");
    public static final DeferredHolder<SoundEvent, SoundEvent> KATANA_SLASH = register("weapon.katana_slash");
    public static final DeferredHolder<SoundEvent, SoundEvent> KATANA_HIT = register("weapon.katana_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> KATANA_CLASH = register("weapon.katana_clash");
    public static final DeferredHolder<SoundEvent, SoundEvent> IAIJUTSU = register("weapon.iaijutsu");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHURIKEN_THROW = register("weapon.shuriken_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHURIKEN_HIT = register("weapon.shuriken_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> NAGINATA_DRAW = register("weapon.naginata_draw");
    public static final DeferredHolder<SoundEvent, SoundEvent> NAGINATA_SWEEP = register("weapon.naginata_sweep");
    public static final DeferredHolder<SoundEvent, SoundEvent> NAGINATA_HIT = register("weapon.naginata_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> KANABO_DRAW = register("weapon.kanabo_draw");
    public static final DeferredHolder<SoundEvent, SoundEvent> KANABO_SWING = register("weapon.kanabo_swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> KANABO_SMASH = register("weapon.kanabo_smash");
    public static final DeferredHolder<SoundEvent, SoundEvent> JITTE_SWING = register("weapon.jitte_swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> JITTE_HIT = register("weapon.jitte_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> JITTE_PARRY = register("weapon.jitte_parry");
    public static final DeferredHolder<SoundEvent, SoundEvent> JITTE_DISARM = register("weapon.jitte_disarm");
    public static final DeferredHolder<SoundEvent, SoundEvent> YUMI_DRAW = register("weapon.yumi_draw");
    public static final DeferredHolder<SoundEvent, SoundEvent> YUMI_RELEASE = register("weapon.yumi_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> YUMI_ARROW = register("weapon.yumi_arrow");
    /**
     * Unlike the entries above it, this path names no particular weapon, only the weapon group and
     * holster.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WEAPON_HOLSTER = register("weapon.holster");
    public static final DeferredHolder<SoundEvent, SoundEvent> WEAPON_BLOCK = register("weapon.block");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMBO_FINISHER = register("weapon.combo_finisher");
    public static final DeferredHolder<SoundEvent, SoundEvent> ULT_CHARGE = register("weapon.ult_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> ULT_RELEASE = register("weapon.ult_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> ULT_IMPACT = register("weapon.ult_impact");

    // --- armor / elytra ---
    public static final DeferredHolder<SoundEvent, SoundEvent> ARMOR_EQUIP = register("armor.equip_samurai");
    /**
     * The other armor entries use plain paths; only ARMOR_EQUIP above has a path, equip_samurai,
     * that differs from its field name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RAGE = register("armor.rage");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHADOW_STEP = register("armor.shadow_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTNING_COUNTER = register("armor.lightning_counter");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOLY_PULSE = register("armor.holy_pulse");
    public static final DeferredHolder<SoundEvent, SoundEvent> NATURE_DASH = register("armor.nature_dash");
    /**
     * The prefix switches to elytra from here, although the section heading groups these entries
     * with armor.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WING_FLAP = register("elytra.wing_flap");
    public static final DeferredHolder<SoundEvent, SoundEvent> WIND_GLIDE = register("elytra.wind_glide");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELYTRA_DEPLOY = register("elytra.deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELYTRA_UNFURL = register("elytra.unfurl");
    public static final DeferredHolder<SoundEvent, SoundEvent> AERIAL_ROLL = register("elytra.aerial_roll");

    // --- mobs ---
    public static final DeferredHolder<SoundEvent, SoundEvent> TENGU_AMBIENT = register("tengu.ambient");
    /**
     * Mob sounds take the mob name itself as the path prefix, for example tengu.hurt, instead of a
     * shared mob group.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TENGU_HURT = register("tengu.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> TENGU_DEATH = register("tengu.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> TENGU_WING = register("tengu.wing");
    public static final DeferredHolder<SoundEvent, SoundEvent> TENGU_STRIKE = register("tengu.strike");
    public static final DeferredHolder<SoundEvent, SoundEvent> ONI_AMBIENT = register("oni.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> ONI_ROAR = register("oni.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> ONI_HURT = register("oni.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> ONI_DEATH = register("oni.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> ONI_FLAME = register("oni.flame");
    public static final DeferredHolder<SoundEvent, SoundEvent> ONI_FROST = register("oni.frost");
    public static final DeferredHolder<SoundEvent, SoundEvent> KITSUNE_AMBIENT = register("kitsune.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> KITSUNE_HURT = register("kitsune.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> KITSUNE_DEATH = register("kitsune.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> KITSUNE_BLINK = register("kitsune.blink");
    public static final DeferredHolder<SoundEvent, SoundEvent> KITSUNE_FOXFIRE = register("kitsune.foxfire");
    public static final DeferredHolder<SoundEvent, SoundEvent> RYU_ROAR = register("ryu.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> RYU_BEAM = register("ryu.beam");

    // --- blocks ---
    public static final DeferredHolder<SoundEvent, SoundEvent> FORGE_HAMMER = register("block.forge_hammer");
    /**
     * Block-related sounds share the block prefix, so their ids read block.forge_bellows and so
     * on.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FORGE_BELLOWS = register("block.forge_bellows");
    public static final DeferredHolder<SoundEvent, SoundEvent> DUMMY_HIT = register("block.dummy_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> DUMMY_COMBO = register("block.dummy_combo");
    /**
     * Reused for all five sound slots of the PAPER sound type declared below, so renaming or
     * removing it changes that sound type too. It must stay declared above PAPER so it is
     * initialized first.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PAPER_RUSTLE = register("block.paper_rustle");

    // --- ui ---
    public static final DeferredHolder<SoundEvent, SoundEvent> INVENTORY_OPEN = register("ui.inventory_open");
    /**
     * Interface sounds share the ui prefix.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HONOR_UP = register("ui.honor_up");
    public static final DeferredHolder<SoundEvent, SoundEvent> AGILITY_UP = register("ui.agility_up");

    /** Paper sound type: every block sound is the paper rustle. */
    public static final DeferredSoundType PAPER = new DeferredSoundType(
            0.7F, 1.2F,
            PAPER_RUSTLE, PAPER_RUSTLE, PAPER_RUSTLE,
            PAPER_RUSTLE, PAPER_RUSTLE);
}
