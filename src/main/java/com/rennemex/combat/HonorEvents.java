/*
 * Server-side event handlers that turn player kills into honor, make the ender dragon drop scales,
 * move samurai gear into a dying player's drops, and keep relic and rank attribute modifiers in
 * step with the player's state. onDeath scores the victim with honorFor and passes any nonzero
 * result to SamuraiProgress.addHonor. onPlayerTick runs every 10 ticks. It works out the wanted
 * amount for each relic modifier and for the rank damage modifier, then hands each one to
 * applyModifier. applyModifier adds, replaces or removes a modifier by its fixed id, so repeated
 * runs never stack copies.
 */
package com.rennemex.combat;

import com.rennemex.Compat;
import com.rennemex.RenneMexMod;
import com.rennemex.entity.KitsuneEntity;
import com.rennemex.entity.OniEntity;
import com.rennemex.entity.TenguEntity;
import com.rennemex.item.RelicItem;
import com.rennemex.registry.ModAttachments;
import com.rennemex.registry.ModItems;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "samurai")
public final class HonorEvents {
    /**
     * A fixed id means each update replaces the one rank modifier instead of adding another beside
     * it.
     */
    private static final Identifier RANK_DAMAGE = RenneMexMod.id("honor_rank_damage");

    private HonorEvents() {
    }

    /** Honor awarded (positive) or lost (negative) for a kill. */
    public static int honorFor(LivingEntity victim, Player killer) {
        // The checks run in order and the first match returns. Bosses and mod mobs are scored
        // before the general Enemy check, so a Warden yields 25 and not the 1 a plain Enemy would
        // give.
        if (victim instanceof EnderDragon) return 100;
        if (victim instanceof WitherBoss) return 50;
        if (victim instanceof Warden) return 25;
        if (victim instanceof ElderGuardian) return 10;

        if (victim instanceof OniEntity) return 4;
        if (victim instanceof TenguEntity) return 3;
        if (victim instanceof KitsuneEntity) return -8;

        if (victim instanceof AbstractVillager || victim instanceof IronGolem) return -10;
        // A pet costs honor only when it has an owner id that differs from the killer's. Ownerless
        // pets and the killer's own pets fall through to the Enemy check and usually score 0.
        if (victim instanceof OwnableEntity pet && Compat.ownerUUID(pet) != null
                && !Compat.ownerUUID(pet).equals(killer.getUUID())) return -5;
        if (victim instanceof Enemy) return 1;
        return 0;
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Honor and drops are only handled on the server.
        if (victim.level().isClientSide()) return;
        // The kill must be credited to a server player other than the victim, so self-inflicted
        // deaths earn nothing. The dragon drop below runs whoever the killer is.
        if (event.getSource().getEntity() instanceof ServerPlayer killer && killer != victim) {
            int honor = honorFor(victim, killer);
            // A zero score is skipped entirely. The sign picks the reason key: "victory" for gains
            // and "dishonor" for losses.
            if (honor != 0) {
                SamuraiProgress.addHonor(killer, honor, honor > 0 ? "victory" : "dishonor");
            }
        }
        // Six entities of 2 scales each spawn at the dragon's position, 12 scales in all.
        if (victim instanceof EnderDragon dragon) {
            for (int i = 0; i < 6; i++) {
                ItemEntity scale =
                        new ItemEntity(dragon.level(), dragon.getX(),
                                dragon.getY(), dragon.getZ(),
                                new ItemStack(ModItems.DRAGON_SCALE.get(), 2));
                // A Gaussian horizontal spread scaled by 0.2 plus a fixed upward push of 0.4
                // scatters the stacks instead of piling them in one spot.
                scale.setDeltaMovement(
                        dragon.getRandom().nextGaussian() * 0.2, 0.4,
                        dragon.getRandom().nextGaussian() * 0.2);
                dragon.level().addFreshEntity(scale);
            }
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Only players carry gear. With keepInventory on, the gear stays in the attachment.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().getGameRules().get(GameRules.KEEP_INVENTORY)) return;
        SamuraiGear gear = ModAttachments.GEAR.get(player);
        for (int i = 0; i < SamuraiGear.SIZE; i++) {
            ItemStack stack = gear.getStackInSlot(i);
            if (stack.isEmpty()) continue;
            // The copy goes into the drops and the slot is then emptied, so the item exists only
            // as the dropped entity.
            event.getDrops().add(new ItemEntity(player.level(),
                    player.getX(), player.getY(), player.getZ(), stack.copy()));
            gear.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs on the server only, once every 10 ticks.
        if (player.level().isClientSide() || player.tickCount % 10 != 0) return;
        SamuraiGear gear = SamuraiProgress.gear(player);
        // Relic stat modifiers; a relic that is not equipped has its modifier removed.
        for (RelicItem.Kind relic : RelicItem.Kind.values()) {
            // Each relic kind gets its own id from its lowercased name, so every relic owns a
            // separate modifier.
            Identifier id = RenneMexMod.id("relic_" + relic.name().toLowerCase(Locale.ROOT));
            // An unequipped relic gets 0, which makes applyModifier remove its modifier.
            double amount = gear.hasRelic(relic) ? relic.amount : 0;
            applyModifier(player, relic.attribute, id, amount, relic.operation);
        }
        // Rank attack bonus; ranks below Hatamoto get none, which removes the modifier.
        SamuraiStats.Rank rank = SamuraiProgress.stats(player).rank();
        // With ADD_MULTIPLIED_TOTAL, a Daimyo's 0.10 scales final attack damage by 1.10. Ranks
        // below Hatamoto fall to 0.
        double rankBonus = switch (rank) {
            case HATAMOTO -> 0.05;
            case DAIMYO -> 0.10;
            case SHOGUN -> 0.15;
            default -> 0;
        };
        applyModifier(player, Attributes.ATTACK_DAMAGE, RANK_DAMAGE, rankBonus,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // A reduced MAX_HEALTH can leave current health above the new cap.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static void applyModifier(Player player, Holder<Attribute> attribute,
                                      Identifier id, double amount, AttributeModifier.Operation operation) {
        // A player without this attribute is left unchanged.
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        AttributeModifier existing = instance.getModifier(id);
        // Zero means "no modifier", so an existing one is removed and nothing is added.
        if (amount == 0) {
            if (existing != null) instance.removeModifier(id);
            return;
        }
        // The modifier is rewritten only when it is missing or its amount differs, so an unchanged
        // value is not replaced every 10 ticks.
        if (existing == null || existing.amount() != amount) {
            instance.addOrReplacePermanentModifier(
                    new AttributeModifier(id, amount, operation));
        }
    }
}
