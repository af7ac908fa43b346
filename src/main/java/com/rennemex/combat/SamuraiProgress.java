/*
 * Static helpers over a player's STATS and GEAR attachments. They compute effective agility (the
 * XP-based level plus relic bonuses) and the climb height derived from it. addAgility and addHonor
 * change the stats, call DataSync.sync for STATS after every change, and announce level or rank
 * changes with messages and sounds. Each mutator reads the level or rank before and after the
 * change, which is how it detects a threshold crossing.
 */
package com.rennemex.combat;

import com.rennemex.Compat;
import com.rennemex.SamuraiConfig;
import com.rennemex.item.RelicItem;
import com.rennemex.network.DataSync;
import com.rennemex.registry.ModAttachments;
import com.rennemex.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class SamuraiProgress {
    /** At this agility level the samurai climbs one extra block. */
    public static final int EXTRA_CLIMB_AGILITY = 8;

    private SamuraiProgress() {
    }

    public static SamuraiStats stats(Player player) {
        return ModAttachments.STATS.get(player);
    }

    public static SamuraiGear gear(Player player) {
        return ModAttachments.GEAR.get(player);
    }

    /** Base agility from XP plus the agility bonus of every equipped relic. */
    public static int agilityLevel(Player player) {
        // Example: 1920 XP gives base level 8 (1920/30 = 64, sqrt 8). A relic with agilityBonus 2
        // then makes it 10.
        int level = stats(player).agilityLevel();
        for (RelicItem.Kind relic : gear(player).relics()) {
            level += relic.agilityBonus;
        }
        return level;
    }

    /** Blocks the samurai can scale — the configured base plus the agility bonus. */
    public static int climbHeight(Player player) {
        int base = SamuraiConfig.integer(SamuraiConfig.BASE_CLIMB_HEIGHT);
        // Gives at most one extra block. Any effective level of 8 or more yields base+1, and
        // nothing more above that.
        return base + (agilityLevel(player) >= EXTRA_CLIMB_AGILITY ? 1 : 0);
    }

    public static void addAgility(ServerPlayer player, int xp) {
        SamuraiStats stats = stats(player);
        int before = stats.agilityLevel();
        stats.addAgilityXp(xp);
        int after = stats.agilityLevel();
        // The sync happens for every XP gain, even when the level does not change.
        DataSync.sync(player, ModAttachments.STATS);
        // The message and sound play only when the level rises.
        if (after > before) {
            Compat.message(player,
                    Component.translatable("message.samurai.agility_up", after).withStyle(ChatFormatting.AQUA), true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.AGILITY_UP.get(),
                    SoundSource.PLAYERS, 0.8F, 1.0F);
        }
    }

    public static void addHonor(ServerPlayer player, int delta, String reasonKey) {
        // Zero is a no-op, so nothing is synced or announced.
        if (delta == 0) return;
        SamuraiStats stats = stats(player);
        SamuraiStats.Rank before = stats.rank();
        stats.addHonor(delta);
        SamuraiStats.Rank after = stats.rank();
        DataSync.sync(player, ModAttachments.STATS);

        // Example: a delta of -8 shows "-8 " in dark red and +4 shows "+4 " in gold. The reason
        // text is then looked up as "honor.samurai." plus the key.
        Component amount = Component.literal((delta > 0 ? "+" : "") + delta + " ")
                .withStyle(delta > 0 ? ChatFormatting.GOLD : ChatFormatting.DARK_RED);
        Compat.message(player, amount.copy()
                .append(Component.translatable("honor.samurai." + reasonKey).withStyle(ChatFormatting.GRAY)), true);

        if (after != before) {
            // Rank order is declaration order, so comparing ordinals tells a promotion from a
            // demotion. The rank name is tinted with the new rank's color.
            player.sendSystemMessage(Component.translatable(after.ordinal() > before.ordinal()
                            ? "message.samurai.rank_up" : "message.samurai.rank_down",
                    Component.translatable(after.translationKey()).withStyle(
                            style -> style.withColor(after.color))));
            // The sound plays only on promotion; a demotion gets just the chat message.
            if (after.ordinal() > before.ordinal()) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        ModSounds.HONOR_UP.get(),
                        SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }
}
