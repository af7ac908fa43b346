// Stand-in for Minecraft's LivingEntity: health, damage and death with their events, effects, attributes, equipment, item use, swinging, falling and gliding.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    @Nullable
    private final AttributeSupplier supplier;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Item> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int hurtTime;
    public int deathTime;
    public int invulnerableTime;
    protected float lastHurt;
    protected boolean dead;
    protected boolean jumping;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable
    private InteractionHand usedHand;
    @Nullable
    private Swing currentSwing;
    private boolean fallFlying;
    private int arrowCount;
    private int fallFlyingTicks;

    /** One swing: a new instance per swing start. */
    public record Swing(InteractionHand hand, SwingAnimation animation, int startTick) {
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.supplier = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.GRAVITY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // --- attributes ---

    /** The entity's instance of the attribute, created on first use from the type's supplier or the attribute's default. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a,
                supplier != null ? supplier.getBaseValue(a) : a.value().getDefaultValue()));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    // --- health ---

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // No LivingHealEvent is posted, unlike NeoForge, where a listener can change or cancel the
        // healing.
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean fireImmune() {
        // Fire resistance counts as fire immunity here, so the entity is never set alight, while
        // in Minecraft it still burns but fire damage is ignored.
        return super.fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE);
    }

    /**
     * This is always false, while Minecraft reads it from an entity type tag.
     */
    public boolean isInvertedHealAndHarm() {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    // --- damage and death ---

    /** Posts LivingIncomingDamageEvent, then applies the (possibly changed) amount within the invulnerability rules. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || dead || getHealth() <= 0.0F) return false;
        // Only LivingIncomingDamageEvent is posted. NeoForge also posts LivingDamageEvent.Pre and
        // Post, and Minecraft applies shields, absorption, the resistance effect and enchantment
        // protection, none of which happen here.
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0.0F) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        // Armour applies whenever the source has an entity, whereas Minecraft decides by damage
        // type tag, not by whether an attacker exists.
        if (source.getEntity() != null) dealt = getDamageAfterArmorAbsorb(dealt);
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.lastHurtMob = this;
        }
        setHealth(getHealth() - dealt);
        Entity direct = source.getDirectEntity();
        if (direct != null && invulnerableTime == 20) {
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ(), source, dealt);
        }
        if (getHealth() <= 0.0F) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, 1.0F, 1.0F);
            die(source);
        } else {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, 1.0F, 1.0F);
        }
        return true;
    }

    /** Armour and toughness soak up part of an attack. */
    protected float getDamageAfterArmorAbsorb(float damage) {
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float effective = Mth.clamp(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }

    /** Posts LivingDeathEvent; unless cancelled, drops the loot through LivingDropsEvent. */
    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel server) {
            capturedDrops = new ArrayList<>();
            // No loot table is rolled and no experience is dropped, unlike Minecraft's death, so
            // only what dropEquipment spawns reaches LivingDropsEvent.
            dropEquipment(server);
            List<ItemEntity> drops = capturedDrops;
            capturedDrops = null;
            if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
                drops.forEach(server::addFreshEntity);
            }
        }
    }

    /** What this entity drops on death. */
    protected void dropEquipment(ServerLevel level) {
    }

    public void knockback(double strength, double x, double z, DamageSource source, float amount) {
        // No LivingKnockBackEvent is posted, unlike NeoForge, and a zero direction stays zero
        // instead of being replaced with a random one.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        needsSync = true;
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    /** Posts LivingFallEvent, then takes the damage past the safe fall distance. */
    @Override
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        int damage = (int) Math.ceil((event.getDistance() - safe) * event.getDamageMultiplier() * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
        hurtServer(server, source, damage);
        return true;
    }

    // --- effects ---

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /** Posts MobEffectEvent.Applicable; keeps the longer or stronger of an old and a new instance. */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect)).getApplicationResult(true)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // A weaker or shorter instance is rejected and a replaced one is dropped. Minecraft merges
        // them, keeping a longer, weaker effect hidden beneath a stronger one, and NeoForge posts
        // MobEffectEvent.Added.
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        effect.getEffect().value().addAttributeModifiers(this, effect.getAmplifier());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /**
     * No MobEffectEvent.Remove is posted, so listeners cannot keep the effect as they can in
     * NeoForge.
     */
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) removed.getEffect().value().removeAttributeModifiers(this);
        return removed != null;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (Holder<MobEffect> effect : List.copyOf(activeEffects.keySet())) removeEffect(effect);
        return true;
    }

    /**
     * Expiry posts no MobEffectEvent.Expired here.
     */
    protected void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(activeEffects.values())) {
            if (!effect.tick(this)) removeEffect(effect.getEffect());
        }
    }

    // --- equipment and hands ---

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** Moves the attribute modifiers of changed equipment: off for the old stack, on for the new one. */
    public void detectEquipmentUpdates() {
        // Modifiers come from the item's defaults, and a slot refreshes only when its item
        // changes. Minecraft reads each stack's own modifier component, so two stacks of one item
        // with different modifiers differ there but not here.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Item current = getItemBySlot(slot).getItem();
            Item last = lastEquipment.getOrDefault(slot, Items.AIR);
            if (current == last) continue;
            last.getDefaultAttributeModifiers().forEach(slot, (a, m) -> getAttribute(a).removeModifier(m.id()));
            current.getDefaultAttributeModifiers().forEach(slot, (a, m) -> getAttribute(a).addOrReplacePermanentModifier(m));
            lastEquipment.put(slot, current);
        }
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    // --- item use ---

    public void startUsingItem(InteractionHand hand) {
        // No LivingEntityUseItemEvent is posted at start, tick, stop or finish, unlike NeoForge,
        // where listeners can change the duration or the result.
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        this.useItem = stack;
        this.useItemRemaining = stack.getUseDuration(this);
        this.usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand != null ? usedHand : InteractionHand.MAIN_HAND;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    public int getTicksUsingItem() {
        return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0;
    }

    /** Lets go of the used item: the item's releaseUsing runs with the ticks left. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
        this.usedHand = null;
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(getUsedItemHand()), useItem)) {
            stopUsingItem();
            return;
        }
        useItem = getItemInHand(getUsedItemHand());
        // The item's onUseTick is never called during use, unlike Minecraft, which calls it every
        // tick.
        if (--useItemRemaining <= 0) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            InteractionHand hand = getUsedItemHand();
            stopUsingItem();
            if (result != getItemInHand(hand)) setItemInHand(hand, result);
        }
    }

    public boolean isBlocking() {
        return isUsingItem() && useItem.getUseAnimation() == ItemUseAnimation.BLOCK;
    }

    public int getArrowCount() {
        return arrowCount;
    }

    public void setArrowCount(int count) {
        this.arrowCount = count;
    }

    public boolean isSleeping() {
        return false;
    }

    // --- swinging ---

    public void swing(InteractionHand hand) {
        swing(hand, SwingAnimation.DEFAULT, false);
    }

    /** Starts a swing unless the held item's onEntitySwing consumes it. */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && stack.getItem().onEntitySwing(stack, this, hand)) return;
        if (currentSwing == null || tickCount - currentSwing.startTick() >= currentSwing.animation().duration() / 2 || tickCount < currentSwing.startTick()) {
            currentSwing = new Swing(hand, animation, tickCount);
        }
    }

    /** The running swing; null once it has lasted its animation's duration. */
    @Nullable
    public Swing getCurrentSwing() {
        return currentSwing != null && tickCount - currentSwing.startTick() < currentSwing.animation().duration() ? currentSwing : null;
    }

    // --- movement ---

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    public boolean onClimbable() {
        // Only ladders count, while Minecraft uses the climbable block tag, which also covers
        // vines and scaffolding.
        return level().getBlockState(blockPosition()).getBlock() instanceof LadderBlock;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public int getFallFlyingTicks() {
        return fallFlyingTicks;
    }

    public void startFallFlying() {
        this.fallFlying = true;
    }

    public void stopFallFlying() {
        this.fallFlying = false;
        this.fallFlyingTicks = 0;
    }

    /** A stack glides in a slot when it has the glider component, is worn there and is not about to break. */
    public static boolean canGlideUsing(ItemStack stack, EquipmentSlot slot) {
        if (!stack.has(DataComponents.GLIDER)) return false;
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && slot == equippable.slot() && !stack.nextDamageWillBreak();
    }

    protected boolean canGlide() {
        // Levitation does not stop gliding here, unlike Minecraft.
        if (onGround() || isPassenger()) return false;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (canGlideUsing(getItemBySlot(slot), slot)) return true;
        }
        return false;
    }

    /** A glide that can no longer glide stops; on the server, every 20 glide ticks one glide-capable slot, picked at random, wears by one. */
    protected void updateFallFlying() {
        if (!canGlide()) {
            stopFallFlying();
        } else if (!level().isClientSide() && (fallFlyingTicks + 1) % 20 == 0) {
            List<EquipmentSlot> gliders = Arrays.stream(EquipmentSlot.values()).filter(s -> canGlideUsing(getItemBySlot(s), s)).toList();
            EquipmentSlot slot = Util.getRandom(gliders, random);
            getItemBySlot(slot).hurtAndBreak(1, this, slot);
        }
    }

    /** Teleports onto the ground below the point when there is one and the box fits there; false leaves the entity where it was. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast, Predicate<BlockState> avoid) {
        // The broadcast flag is ignored and liquid is not checked. Minecraft also rejects a spot
        // whose box holds liquid and, when broadcasting, tells clients of the teleport.
        BlockPos pos = BlockPos.containing(x, y, z);
        int minY = level().getMinY();
        while (pos.getY() > minY && !level().getBlockState(pos.below()).isSolid()) pos = pos.below();
        BlockState ground = level().getBlockState(pos.below());
        if (pos.getY() <= minY || !ground.isSolid() || avoid.test(ground)) return false;
        Vec3 from = position();
        snapTo(x, pos.getY(), z, getYRot(), getXRot());
        if (!level().noCollision(this)) {
            snapTo(from.x, from.y, from.z, getYRot(), getXRot());
            return false;
        }
        resetFallDistance();
        return true;
    }

    protected void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // Jump speed is fixed at 0.42, ignoring the jump strength attribute, jump boost, the
        // block's jump factor and the sprint boost, and no LivingJumpEvent is posted.
        setDeltaMovement(motion.x, 0.42, motion.z);
        needsSync = true;
    }

    @Override
    protected double getDefaultGravity() {
        return getAttributeValue(Attributes.GRAVITY);
    }

    // --- ticking ---

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        updatingUsingItem();
        if (!level().isClientSide()) tickEffects();
        aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (fallFlying) {
            updateFallFlying();
            if (fallFlying) fallFlyingTicks++;
        }
        if (isDeadOrDying()) tickDeath();
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide()) discard();
    }

    /** Moves the entity: jumping, gravity, motion and friction. */
    public void aiStep() {
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() || isPassenger() || noPhysics) return;
        // Water allows a full jump here, where Minecraft instead lifts a swimming entity slowly
        // while jumping.
        if (jumping && (onGround() || isInWater())) jumpFromGround();
        travel();
    }

    @Override
    protected void travel() {
        if (fallFlying) {
            setDeltaMovement(glide(getDeltaMovement()));
            if (getDeltaMovement().y > -0.5) fallDistance = 1.0;
            move(getDeltaMovement());
            return;
        }
        if (onClimbable()) resetFallDistance();
        super.travel();
    }

    /** Gliding: the look's pitch trades height for speed and turns the motion toward the look. */
    private Vec3 glide(Vec3 m) {
        Vec3 look = getLookAngle();
        double pitch = Math.toRadians(getXRot());
        double lookH = Math.sqrt(look.x * look.x + look.z * look.z);
        double speedH = m.horizontalDistance();
        double lift = Math.cos(pitch) * Math.cos(pitch) * Math.min(1.0, look.length() / 0.4);
        m = m.add(0.0, getGravity() * (-1.0 + lift * 0.75), 0.0);
        if (m.y < 0.0 && lookH > 0.0) {
            double d = m.y * -0.1 * lift;
            m = m.add(look.x * d / lookH, d, look.z * d / lookH);
        }
        if (pitch < 0.0 && lookH > 0.0) {
            double d = speedH * -Math.sin(pitch) * 0.04;
            m = m.add(-look.x * d / lookH, d * 3.2, -look.z * d / lookH);
        }
        if (lookH > 0.0) {
            m = m.add((look.x / lookH * speedH - m.x) * 0.1, 0.0, (look.z / lookH * speedH - m.z) * 0.1);
        }
        return new Vec3(m.x * 0.99, m.y * 0.98, m.z * 0.99);
    }

    // --- saving ---

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
        output.putInt("HurtTime", hurtTime);
        output.store("attributes", AttributeInstance.Packed.LIST_CODEC, attributes.values().stream().map(AttributeInstance::pack).toList());
        output.store("active_effects", MobEffectInstance.CODEC.listOf(), List.copyOf(activeEffects.values()));
        output.store("equipment", Worn.CODEC.listOf(), equipment.entrySet().stream()
                .filter(e -> !e.getValue().isEmpty()).map(e -> new Worn(e.getKey(), e.getValue())).toList());
    }

    /** Attributes come back before health, so that a raised max health holds the saved health. */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        input.read("attributes", AttributeInstance.Packed.LIST_CODEC).ifPresent(list -> list.forEach(p -> getAttribute(p.attribute()).apply(p)));
        input.read("active_effects", MobEffectInstance.CODEC.listOf()).ifPresent(list -> list.forEach(e -> activeEffects.put(e.getEffect(), e)));
        this.health = input.getFloatOr("Health", getMaxHealth());
        this.hurtTime = input.getIntOr("HurtTime", 0);
        input.read("equipment", Worn.CODEC.listOf()).ifPresent(list -> list.forEach(w -> equipment.put(w.slot(), w.stack())));
    }

    /** One worn stack as saved: its slot and the stack. */
    private record Worn(EquipmentSlot slot, ItemStack stack) {
        static final Codec<Worn> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.xmap(EquipmentSlot::valueOf, EquipmentSlot::name).fieldOf("slot").forGetter(Worn::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(Worn::stack)
        ).apply(i, Worn::new));
    }
}
