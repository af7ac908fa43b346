// Stand-in for Minecraft's Player: inventory, abilities, cooldowns, attacking with AttackEntityEvent, ticking with PlayerTickEvent, menus, experience and save data.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A much reduced player: attack keeps only the charge-scaled hit, without the game's critical
 * hits, sweeps, knockback or enchantment damage, and tick posts only PlayerTickEvent.Post, where
 * NeoForge also posts Pre. Creative mode is read from the instabuild ability instead of a game
 * mode, getProjectile takes any arrow whatever the weapon accepts, and gliding ignores levitation.
 * Food exhaustion only adds up instead of draining food, messages and stats are just recorded, and
 * death drops the inventory without destroying curse-of-vanishing items. Save data holds only the
 * selected slot, a plain list of every slot and experience.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final List<Component> messages = new ArrayList<>();
    @Nullable
    public AbstractContainerMenu containerMenu;
    protected int attackStrengthTicker;
    protected float foodExhaustion;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    protected PermissionSet permissions = PermissionSet.NO_PERMISSIONS;

    protected Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return !abilities.invulnerable;
    }

    // --- equipment: the main hand is the selected hotbar slot ---

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack);
        else super.setItemSlot(slot, stack);
    }

    /** The ammunition for a weapon: the offhand's arrows first, then the inventory's; an arrow for creative players. */
    public ItemStack getProjectile(ItemStack weapon) {
        if (getOffhandItem().getItem() instanceof ArrowItem) return getOffhandItem();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.getItem() instanceof ArrowItem) return stack;
        }
        return hasInfiniteMaterials() ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    public double blockInteractionRange() {
        return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public double entityInteractionRange() {
        return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
    }

    // --- attacking ---

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
    }

    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() {
        this.attackStrengthTicker = 0;
    }

    /** Posts AttackEntityEvent; unless cancelled, hits with the attack damage scaled by the charge, then lets the weapon act. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        detectEquipmentUpdates();
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        resetAttackStrengthTicker();
        if (damage <= 0.0F || !(level() instanceof ServerLevel server)) return;
        if (target.hurtServer(server, damageSources().playerAttack(this), damage)) {
            ItemStack weapon = getMainHandItem();
            if (target instanceof LivingEntity living && !weapon.isEmpty()) weapon.getItem().hurtEnemy(weapon, living, this);
            causeFoodExhaustion(0.1F);
        }
    }

    /** Right-click on an entity: a mob answers through mobInteract. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        return target instanceof Mob mob ? mob.interact(this, hand) : InteractionResult.PASS;
    }

    // --- flight ---

    public boolean tryToStartFallFlying() {
        if (!onGround() && !isFallFlying() && !isInWater() && !isPassenger() && canGlide()) {
            startFallFlying();
            return true;
        }
        return false;
    }

    // --- menus, messages, stats, experience, food ---

    /** Only the server opens menus (ServerPlayer); the client builds its copy when told. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** NeoForge: opens the menu of a block, writing its position into the extra data the client's menu reads. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> BlockPos.STREAM_CODEC.encode(buf, pos));
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        this.containerMenu = null;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    /** Messages sent to this player, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    public void awardStat(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) foodExhaustion += exhaustion;
    }

    public float getFoodExhaustion() {
        return foodExhaustion;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
        experienceProgress += (float) points / getXpNeededForNextLevel();
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    // --- ticking and death ---

    /** Ticks, then posts PlayerTickEvent.Post. */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        attackStrengthTicker++;
        cooldowns.tick();
        if (!level().isClientSide() && isAlive()) touchNearby();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    private void touchNearby() {
        for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), Entity::isAlive)) {
            if (e != this) e.playerTouch(this);
        }
    }

    /** A dead player stays in the level until it respawns. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        if (!level.getGameRules().get(GameRules.KEEP_INVENTORY)) inventory.dropAll();
    }

    /** Throws a stack from the player's position. */
    @Nullable
    public ItemEntity drop(ItemStack stack) {
        return level() instanceof ServerLevel server ? spawnAtLocation(server, stack) : null;
    }

    // --- save data (PlayerDataMixin injects at the tail of both) ---

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        output.store("Inventory", ItemStack.OPTIONAL_CODEC.listOf(), allItems());
        output.putInt("XpLevel", experienceLevel);
        output.putInt("XpTotal", totalExperience);
        output.putFloat("XpP", experienceProgress);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
        input.read("Inventory", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(list -> {
            for (int i = 0; i < list.size() && i < inventory.getContainerSize(); i++) inventory.setItem(i, list.get(i));
        });
        experienceLevel = input.getIntOr("XpLevel", 0);
        totalExperience = input.getIntOr("XpTotal", 0);
        experienceProgress = input.getFloatOr("XpP", 0.0F);
    }

    private List<ItemStack> allItems() {
        List<ItemStack> all = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) all.add(inventory.getItem(i));
        return all;
    }
}
