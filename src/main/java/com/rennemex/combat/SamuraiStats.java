/*
 * Mutable holder for a player's honor and agility XP. It has a save codec and a VarInt network
 * codec, both ordered honor then agility XP. The rank comes from scanning ascending honor
 * thresholds. The agility level comes from a square-root curve capped at 20. The progress methods
 * turn each value into a 0..1 fraction between the current step and the next.
 */
package com.rennemex.combat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Honor points (drive Ronin→Shogun ranks) and agility XP (drives the agility level). */
public final class SamuraiStats {
    /**
     * A missing field loads as 0, so partial or empty saved data still decodes.
     */
    public static final Codec<SamuraiStats> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("honor", 0).forGetter(SamuraiStats::honor),
            Codec.INT.optionalFieldOf("agility_xp", 0).forGetter(SamuraiStats::agilityXp)
    ).apply(i, SamuraiStats::new));

    /**
     * Field order must match the (honor, agilityXp) constructor.
     */
    public static final StreamCodec<ByteBuf, SamuraiStats> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SamuraiStats::honor,
            ByteBufCodecs.VAR_INT, SamuraiStats::agilityXp,
            SamuraiStats::new
    );

    public static final int MAX_AGILITY = 20;

    public enum Rank {
        /**
         * The MIN_VALUE threshold matches any honor, so negative honor is Ronin. Constants must
         * stay in ascending minHonor order, because rankFor keeps the last match and next() steps
         * by ordinal.
         */
        RONIN(Integer.MIN_VALUE, 0x8A8A8A),
        ASHIGARU(0, 0xC9B98F),
        SAMURAI(50, 0xE3E3E3),
        HATAMOTO(150, 0x7FC8FF),
        DAIMYO(400, 0xC77DFF),
        SHOGUN(1000, 0xFFC24A);

        public final int minHonor;
        public final int color;

        Rank(int minHonor, int color) {
            this.minHonor = minHonor;
            this.color = color;
        }

        public String translationKey() {
            return "rank.samurai." + name().toLowerCase(Locale.ROOT);
        }

        public Rank next() {
            // Shogun has no higher rank and returns itself.
            return this == SHOGUN ? SHOGUN : values()[ordinal() + 1];
        }
    }

    private int honor;
    private int agilityXp;

    public SamuraiStats() {
        this(0, 0);
    }

    public SamuraiStats(int honor, int agilityXp) {
        this.honor = honor;
        this.agilityXp = agilityXp;
    }

    public int honor() {
        return honor;
    }

    public int agilityXp() {
        return agilityXp;
    }

    /**
     * Sets honor without the range addHonor applies.
     */
    public void setHonor(int honor) {
        this.honor = honor;
    }

    public void addHonor(int amount) {
        // Keeps honor within -500..100000; for example, 99990 + 100 stores 100000.
        this.honor = Math.max(-500, Math.min(100000, honor + amount));
    }

    public void addAgilityXp(int amount) {
        // Keeps agility XP within 0..1000000.
        this.agilityXp = Math.max(0, Math.min(1000000, agilityXp + amount));
    }

    public void setAgilityXp(int agilityXp) {
        this.agilityXp = Math.max(0, agilityXp);
    }

    public Rank rank() {
        return rankFor(honor);
    }

    public static Rank rankFor(int honor) {
        Rank result = Rank.RONIN;
        // Example: honor 160 passes Ronin, Ashigaru, Samurai and Hatamoto (150). The last pass
        // wins, giving Hatamoto.
        for (Rank rank : Rank.values()) {
            if (honor >= rank.minHonor) result = rank;
        }
        return result;
    }

    /** Agility level derived from XP: level = floor(sqrt(xp / 30)). */
    public int agilityLevel() {
        return levelFor(agilityXp);
    }

    public static int levelFor(int xp) {
        // Example: 270 XP gives sqrt(9) = 3, while 269 XP gives 2. The cap of 20 is reached at
        // 12000 XP.
        return Math.min(MAX_AGILITY, (int) Math.floor(Math.sqrt(xp / 30.0)));
    }

    public static int xpForLevel(int level) {
        // Inverse of levelFor: level 3 needs 30·9 = 270 XP.
        return 30 * level * level;
    }

    /** 0..1 progress to the next agility level. */
    public float agilityProgress() {
        int level = agilityLevel();
        if (level >= MAX_AGILITY) return 1.0F;
        int from = xpForLevel(level);
        int to = xpForLevel(level + 1);
        // Example: 400 XP is level 3, with 270 and 480 XP as the bounds, so progress is 130/210 ≈
        // 0.62.
        return (float) (agilityXp - from) / (to - from);
    }

    /** 0..1 progress to the next rank (Shogun → 1). */
    public float honorProgress() {
        Rank rank = rank();
        if (rank == Rank.SHOGUN) return 1.0F;
        // Ronin has no finite threshold, so -100 stands in as its floor. Example: honor -50 gives
        // 50/100 = 0.5; anything below -100 is clamped to 0.
        int from = rank == Rank.RONIN ? -100 : rank.minHonor;
        int to = rank.next().minHonor;
        return Math.max(0.0F, Math.min(1.0F, (float) (honor - from) / (to - from)));
    }
}
