package com.rennemex.data;

import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.combat.SamuraiStats;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player samurai state. Stats and gear are saved together under one key; combat state lives
 * only in memory.
 */
public final class SamuraiData {
    public interface Holder {
        SamuraiData samurai$data();
    }

    /** New format key. */
    private static final String KEY = "samurai:data";
    /** Old format key (NeoForge attachments), read-only for migration. */
    private static final String NEO_ATTACHMENTS = "neoforge:attachments";

    public SamuraiStats stats = new SamuraiStats();
    public final SamuraiGear gear;
    /** Transient combat state — never persisted. */
    public CombatState combat = new CombatState();

    public SamuraiData(Player player) {
        this.gear = new SamuraiGear(player);
    }

    public static SamuraiData of(Player player) {
        // Every player instance must implement Holder, or this cast throws ClassCastException.
        return ((Holder) player).samurai$data();
    }

    /** Writes stats and gear into the given compound under "samurai:data". */
    public void save(Player player, CompoundTag tag) {
        var data = new CompoundTag();
        // If encoding fails, "stats" is left out and a later load keeps whatever stats the
        // instance already holds.
        SamuraiStats.CODEC.encodeStart(NbtOps.INSTANCE, stats)
                .result().ifPresent(s -> data.put("stats", s));
        data.put("gear", gear.serializeNBT(player.registryAccess()));
        tag.put(KEY, data);
    }

    /** Loads from "samurai:data" or, failing that, migrates the old
     *  NeoForge attachment data. */
    public void load(Player player, CompoundTag tag) {
        CompoundTag data;
        // The new key takes precedence, so old attachment data is ignored once "samurai:data"
        // exists.
        if (tag.contains(KEY)) {
            data = tag.getCompoundOrEmpty(KEY);
        } else if (tag.contains(NEO_ATTACHMENTS)) {
            CompoundTag neo = tag.getCompoundOrEmpty(NEO_ATTACHMENTS);
            data = new CompoundTag();
            if (neo.contains("samurai:stats")) data.put("stats", neo.get("samurai:stats"));
            if (neo.contains("samurai:gear")) data.put("gear", neo.get("samurai:gear"));
        } else {
            // With no stored data, the defaults from construction stay in place.
            return; // nothing stored yet
        }
        if (data.contains("stats")) {
            // A stats entry that fails to parse leaves the current stats in place rather than
            // throwing.
            SamuraiStats.CODEC.parse(NbtOps.INSTANCE, data.get("stats"))
                    .result().ifPresent(s -> this.stats = s);
        }
        if (data.contains("gear")) {
            gear.deserializeNBT(player.registryAccess(), data.getCompoundOrEmpty("gear"));
        }
    }

    /** Copies persistent progression from another instance.
     *  Combat state is not copied. */
    public void copyFrom(SamuraiData old) {
        // Stats are shared by reference with the old instance. Gear is final and bound to this
        // player, so its contents are taken over instead.
        this.stats = old.stats;
        this.gear.copyFrom(old.gear);
    }
}
