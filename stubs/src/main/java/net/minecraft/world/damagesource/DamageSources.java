// Stand-in for Minecraft's DamageSources: factory of the damage sources the mod and the stand-in use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Unlike Minecraft's DamageSources, which looks each type up in the damage type registry
     * passed to its constructor, these types are direct holders built here, outside any registry.
     */
    private static final Holder<DamageType> GENERIC = Holder.direct(new DamageType("generic"));
    private static final Holder<DamageType> MOB_ATTACK = Holder.direct(new DamageType("mob"));
    private static final Holder<DamageType> PLAYER_ATTACK = Holder.direct(new DamageType("player"));
    private static final Holder<DamageType> MAGIC = Holder.direct(new DamageType("magic"));
    private static final Holder<DamageType> INDIRECT_MAGIC = Holder.direct(new DamageType("indirectMagic"));
    private static final Holder<DamageType> ARROW = Holder.direct(new DamageType("arrow"));
    private static final Holder<DamageType> FALL = Holder.direct(new DamageType("fall"));
    private static final Holder<DamageType> ON_FIRE = Holder.direct(new DamageType("onFire"));
    private static final Holder<DamageType> LIGHTNING = Holder.direct(new DamageType("lightningBolt"));

    private final DamageSource generic = new DamageSource(GENERIC);
    private final DamageSource fall = new DamageSource(FALL);
    private final DamageSource onFire = new DamageSource(ON_FIRE);
    private final DamageSource lightningBolt = new DamageSource(LIGHTNING);
    private final DamageSource magic = new DamageSource(MAGIC);

    public DamageSource generic() {
        return generic;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource lightningBolt() {
        return lightningBolt;
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource indirectMagic(Entity source, Entity indirect) {
        return new DamageSource(INDIRECT_MAGIC, source, indirect);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }
}
