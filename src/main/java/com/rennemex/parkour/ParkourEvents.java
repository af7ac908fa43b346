package com.rennemex.parkour;

import com.rennemex.SamuraiConfig;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.SamuraiProgress;
import com.rennemex.item.SamuraiElytraItem;
import com.rennemex.registry.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "samurai")
public final class ParkourEvents {

    /** Smallest fall a landing roll applies to. */
    public static final float ROLL_MIN_FALL = 4.0F;

    private ParkourEvents() {
    }

    /**
     * Landing is decided here, once the fall is known. A roll request made within
     * {@link ParkourServer#ROLL_WINDOW} ticks scales the fall damage, plays the combat roll
     * and awards agility XP.
     */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // A fall under ROLL_MIN_FALL returns before the request is checked. The request stays
        // unspent through a short drop and can still cover a longer fall inside the window.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getDistance() < ROLL_MIN_FALL) {
            return;
        }
        CombatState state = CombatState.of(player);
        // The window is inclusive: a request at tick 100 covers landings up to tick 114. The -1000
        // reset puts any later landing far outside it.
        if (player.tickCount - state.rollRequestTick <= ParkourServer.ROLL_WINDOW) {
            // One key press is one landing - re-press for the next fall.
            state.rollRequestTick = -1000;
            // This multiplies the current multiplier, so it combines with anything else that
            // already scaled this fall.
            event.setDamageMultiplier(event.getDamageMultiplier()
                    * (float) SamuraiConfig.number(SamuraiConfig.ROLL_DAMAGE_MULTIPLIER));
            ParkourServer.playForOthers(player, ModSounds.COMBAT_ROLL.get(), 1.0F);
            ParkourServer.relay(player, ParkourAction.COMBAT_ROLL);
            // Same protection window a dodge grants.
            state.dodgeUntilTick = player.tickCount + ParkourServer.DODGE_IFRAMES;
            SamuraiProgress.addAgility(player, ParkourAction.COMBAT_ROLL.agilityXp);
        }
    }

    /** Glide handling, and climb release once the player is back on the ground. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs on both sides.
        SamuraiElytraItem.glideTick(player);
        // Touching the ground ends a climb on the server even without a CLIMB_END.
        if (!player.level().isClientSide() && player.onGround()) {
            CombatState.of(player).climbing = false;
        }
    }
}
