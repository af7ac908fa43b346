package com.rennemex.parkour;

/**
 * Movement / manoeuvre reported by the client and relayed back out for everyone to see.
 *
 * {@link #animTicks} is how long the action plays; aerial manoeuvres stay locked for that long
 * plus their own cooldown. {@link #agilityXp} is the agility awarded for performing it.
 */
public enum ParkourAction {
    /**
     * Declaration order is the wire id. byId indexes by ordinal, so reordering or inserting
     * constants changes which action an id decodes to.
     */
    CLIMB_START(0, 0),
    CLIMB_STEP(0, 1),
    CLIMB_END(0, 0),
    MANTLE(14, 3),
    SIDE_FLIP_LEFT(14, 2),
    SIDE_FLIP_RIGHT(14, 2),
    BACKFLIP(16, 2),
    FORWARD_ROLL(14, 2),
    /** Client asks to roll out of a fall. The server spends it on landing and answers with
     *  {@link #COMBAT_ROLL}. */
    ROLL_REQUEST(0, 0),
    /** The actual combat roll: plays for everyone. */
    COMBAT_ROLL(16, 4),
    CLIFF_FLIP(18, 10),
    DIVE(0, 0),
    ELYTRA_DEPLOY(0, 2),
    WING_FLAP(0, 1),
    NATURE_DASH(10, 2),
    AERIAL_ROLL_LEFT(16, 2),
    AERIAL_ROLL_RIGHT(16, 2),
    AERIAL_LOOP(30, 3),
    /** Start charging the ultimate. */
    ULT_CHARGE(0, 0),
    /** Stop charging without firing. */
    ULT_CANCEL(0, 0),
    /** Fire the wave slash. */
    ULT_RELEASE(14, 0);

    /**
     * Cached because values() returns a new array on every call.
     */
    private static final ParkourAction[] VALUES = values();

    public final int animTicks;
    public final int agilityXp;

    ParkourAction(int animTicks, int agilityXp) {
        this.animTicks = animTicks;
        this.agilityXp = agilityXp;
    }

    public static ParkourAction byId(int id) {
        // Negative or too-large ids decode to CLIMB_END, which the server handles by clearing the
        // climb flag and relaying.
        return id >= 0 && id < VALUES.length ? VALUES[id] : CLIMB_END;
    }

    public boolean isAerial() {
        return this == AERIAL_ROLL_LEFT || this == AERIAL_ROLL_RIGHT || this == AERIAL_LOOP;
    }

    public boolean isFlip() {
        return this == SIDE_FLIP_LEFT || this == SIDE_FLIP_RIGHT || this == BACKFLIP || this == FORWARD_ROLL;
    }
}
