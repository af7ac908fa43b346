/*
 * Static helpers that wrap Minecraft and NeoForge calls behind fixed signatures. Most forward
 * directly to one vanilla method. Others add a server-side guard, assemble an object from parts,
 * or convert between item stacks, components, NBT tags and saved data using a registry-aware
 * serialization context. The only shared state is the private FLAT codec, which write and read
 * both use, so a tag stored by write comes back from read. Registry helpers throw when a registry
 * or key is absent, whereas parseStack, read, burnTime and craftingRemainder fall back to an empty
 * or default value.
 */
package com.rennemex;

import com.mojang.serialization.MapCodec;
import com.rennemex.mixin.AbstractArrowAccessor;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ExplosionParticleInfo;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.protocol.game.ClientboundMoveVehiclePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

import org.jetbrains.annotations.Nullable;

// Version shims: feature code goes through this one utility so that API
// differences are isolated in a single file.

public final class Compat {

    /**
     * Private so the class only serves as a holder of static methods.
     */
    private Compat() {
    }

    // --- Entity / world access -------------------------------------------

    @Nullable
    public static <T extends Entity> T create(EntityType<T> type, Level level) {
        // Every entity made here is tagged with the EVENT spawn reason, whatever the caller uses
        // it for; the result may be null when the type cannot be created.
        return type.create(level, EntitySpawnReason.EVENT);
    }

    /** Drops the stack on the server side only; returns null on the client. */
    @Nullable
    public static ItemEntity spawnAtLocation(Entity entity, ItemStack stack) {
        // The pattern binding supplies the server level that the vanilla spawnAtLocation takes as
        // its first argument.
        return entity.level() instanceof ServerLevel level ? entity.spawnAtLocation(level, stack) : null;
    }

    public static InteractionResult success(boolean client) {
        // Callers pass whether they run on the client: true yields SUCCESS, false yields
        // SUCCESS_SERVER.
        return client ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /** Applies damage on the server side only; always false on the client. */
    public static boolean hurt(Entity entity, DamageSource source, float amount) {
        // The && short-circuits, so hurtServer is never reached for a level that is not a
        // ServerLevel.
        return entity.level() instanceof ServerLevel level && entity.hurtServer(level, source, amount);
    }

    // --- Block entities ----------------------------------------------------

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        /**
         * Matches a (pos, state) constructor reference; blockEntityType adapts it to the vanilla
         * factory through factory::create.
         */
        T create(BlockPos pos, BlockState state);
    }

    public static <T extends BlockEntity> BlockEntityType<T> blockEntityType(BlockEntityFactory<T> factory, Block... blocks) {
        // Set.of throws on a duplicate or null block, so each block may be passed only once.
        return new BlockEntityType<>(factory::create, Set.of(blocks));
    }

    public static Holder<DamageType> damageType(Level level, ResourceKey<DamageType> key) {
        // Both lookups throw if the damage type registry or the key is absent, instead of
        // returning an empty holder.
        return level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key);
    }

    // --- Permissions ---------------------------------------------------------------------------------------------------

    public static boolean isGamemaster(Player player) {
        // Checks the player's own permission set against the gamemaster command level.
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    
    /**
     * Uses the same gamemaster threshold as the player overload, so a command source and a player
     * are judged alike.
     */
    public static boolean isGamemaster(CommandSourceStack source) {
        return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /** Sends to the action bar overlay or to chat. */
    public static void message(Player player, Component message, boolean overlay) {
        if (overlay) {
            player.sendOverlayMessage(message);
        } else {
            player.sendSystemMessage(message);
        }
    }

    // --- Vanilla content ---------------------------------

    public static ChunkPos chunkPos(BlockPos pos) {
        // Maps block coordinates to the chunk that holds them, rounding down, so block x = -1
        // falls in chunk x = -1, not 0.
        return ChunkPos.containing(pos);
    }

    public static ItemParticleOption itemParticle(Item item) {
        return new ItemParticleOption(ParticleTypes.ITEM, item);
    }

    public static void sendVehicleMove(ServerPlayer player, Entity vehicle) {
        // The packet goes to this one player's connection only, carrying the vehicle's current
        // position.
        player.connection.send(ClientboundMoveVehiclePacket.fromEntity(vehicle));
    }

    // --- Ingredients / items -----------------------------------------------------------

    public static Stream<Holder<Item>> ingredientItems(Ingredient ingredient) {
        // Yields item holders, not stacks; a new stream is built on each call.
        return ingredient.items();
    }

    public static ItemStack[] stacks(Ingredient ingredient) {
        // Each holder becomes a one-item stack; an ingredient with no items gives an empty array.
        return ingredientItems(ingredient).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public static ItemStack[] stacks(SizedIngredient ingredient) {
        ItemStack[] stacks = stacks(ingredient.ingredient());
        for (int i = 0; i < stacks.length; i++) {
            // Replaces each one-item stack with a copy at the sized ingredient's count, e.g. a
            // count of 3 over two matching items gives two stacks of 3.
            stacks[i] = stacks[i].copyWithCount(ingredient.count());
        }
        return stacks;
    }

    /** Reads the arrow's base damage through the accessor mixin. */
    public static double baseDamage(AbstractArrow arrow) {
        return ((AbstractArrowAccessor) arrow).samurai$baseDamage();
    }

    // --- UUID-based owner references ----------------------------------------

    @Nullable
    public static UUID ownerUUID(OwnableEntity pet) {
        // An unowned pet gives null here rather than an exception.
        return pet.getOwnerReference() != null ? pet.getOwnerReference().getUUID() : null;
    }

    public static void copyOwner(TamableAnimal from, TamableAnimal to) {
        // Hands over the reference as-is, so an unowned source passes null to the target.
        to.setOwnerReference(from.getOwnerReference());
    }

    // --- Entity positioning --------------------------------------------------

    public static void moveTo(Entity entity, double x, double y, double z, float yRot, float xRot) {
        // Places the entity at once and sets both rotations.
        entity.snapTo(x, y, z, yRot, xRot);
    }
    
    
    /** Move an entity without rotating it. */
    public static void moveTo(Entity entity, double x, double y, double z) {
        moveTo(entity, new Vec3(x, y, z));
    }
    
    
    public static void moveTo(Entity entity, Vec3 position) {
        // Shared by the coordinate overload; rotation is left as it was.
        entity.snapTo(position);
    }

    public static boolean isLocallyControlled(Entity entity) {
        // Asks whether the local side holds authority over this entity's state.
        return entity.isLocalInstanceAuthoritative();
    }

    /** Inventory items excluding equipment slots. */
    public static NonNullList<ItemStack> mainItems(Inventory inventory) {
        return inventory.getNonEquipmentItems();
    }

    // --- Mob effects -------

    public static Holder<MobEffect> nausea() {
        // Each effect getter returns a registered holder constant, not a new instance.
        return MobEffects.NAUSEA;
    }

    public static Holder<MobEffect> miningFatigue() {
        return MobEffects.MINING_FATIGUE;
    }

    public static Holder<MobEffect> slowness() {
        return MobEffects.SLOWNESS;
    }

    // --- Geometry ----------------------------------------------------------

    public static Vec3 normal(Direction direction) {
        // Converts the integer unit vector to doubles, e.g. UP gives (0, 1, 0).
        return Vec3.atLowerCornerOf(direction.getUnitVec3i());
    }

    public static int minY(LevelHeightAccessor level) {
        return level.getMinY();
    }

    public static int maxBuildHeight(LevelHeightAccessor level) {
        // getMaxY is the highest buildable Y, inclusive, so adding 1 gives an exclusive bound: a
        // max Y of 319 returns 320.
        return level.getMaxY() + 1;
    }

    // --- Particles -------------------------------------------------------------------------------------------------------------------------

    /** Packs float color channels (0..1) into an RGB int for the dust option. */
    public static DustParticleOptions dust(float red, float green, float blue, float scale) {
        // Each channel is scaled to 0..255, truncated and shifted into place, e.g. red 1.0, green
        // 0.5, blue 0.0 gives 255<<16 | 127<<8 | 0 = 0xFF7F00; inputs must stay within 0..1,
        // because a larger value spills into the neighbouring channel.
        int rgb = ((int) (red * 255f) << 16) | ((int) (green * 255f) << 8) | (int) (blue * 255f);
        return new DustParticleOptions(rgb, scale);
    }

    public static boolean forceRide(Entity passenger, Entity vehicle) {
        // Both flags are passed as true; the result reports whether the passenger now rides the
        // vehicle.
        return passenger.startRiding(vehicle, true, true);
    }

    public static ParticleOptions flash() {
        return ColorParticleOption.create(ParticleTypes.FLASH, -1);
    }

    // --- Explosion palette ----------------------------------------------------------------------------------------

    public static Block chain() {
        return Blocks.IRON_CHAIN;
    }

    public static WeightedList<ExplosionParticleInfo> explosionBlockParticles() {
        // A new list with two entries, POOF and SMOKE, is built on every call.
        return WeightedList.<ExplosionParticleInfo>builder()
                .add(new ExplosionParticleInfo(ParticleTypes.POOF, 0.5F, 1.0F))
                .add(new ExplosionParticleInfo(ParticleTypes.SMOKE, 1.0F, 1.0F))
                .build();
    }

    // --- Misc -------------------------------------------------------------------------------------------------------------------------------------------------

    public static void consume(ItemStack stack, int amount, @Nullable Player player) {
        stack.consume(amount, player);
    }

    public static void ignite(Entity entity, float seconds) {
        entity.igniteForSeconds(seconds);
    }

    public static void damageTool(ItemStack stack, int amount, LivingEntity entity, EquipmentSlot slot) {
        stack.hurtAndBreak(amount, entity, slot);
    }

    public static float msPerTick(MinecraftServer server) {
        // Returns the server's smoothed tick time rather than the last single tick.
        return server.getCurrentSmoothedTickTime();
    }

    public static Tag componentTag(Component component, Level level) {
        // Registry-aware NBT ops let registry-backed parts of the component encode; getOrThrow
        // throws if encoding fails.
        return ComponentSerialization.CODEC
                .encodeStart(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), component)
                .getOrThrow();
    }

    public static void loadEntity(Entity entity, CompoundTag tag, Level level) {
        // The discarding reporter drops read problems, so malformed fields are skipped without any
        // report.
        entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
    }

    public static ClipContext clip(Level level, Vec3 from, Vec3 to, ClipContext.Block blockMode, ClipContext.Fluid fluidMode) {
        // The empty collision context ties the clip to no entity's shape rules.
        return new ClipContext(from, to, blockMode, fluidMode, CollisionContext.empty());
    }

    public static Block shortGrass() {
        return Blocks.SHORT_GRASS;
    }

    public static boolean solidRender(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isSolidRender();
    }

    public static void markUnsaved(ChunkAccess chunk) {
        chunk.markUnsaved();
    }

    public static int minSection(LevelHeightAccessor level) {
        // Returns a section index, counted in 16-block sections, not a block Y.
        return level.getMinSectionY();
    }

    /**
     * getCurrentSwing is a changing token per swing. The map tracks which
     * swing each entity already resolved: returns true exactly once per swing
     * start.
     */
    public static boolean swingStarted(LivingEntity entity, Map<LivingEntity, Object> seen) {
        Object swing = entity.getCurrentSwing();
        // Compared by reference: put returns the previous token, so the first call for a new swing
        // sees a different object and returns true, and repeat calls for the same swing return
        // false. A null swing returns false without touching the map, which the caller owns and
        // keeps between calls.
        return swing != null && seen.put(entity, swing) != swing;
    }

    /** Burn time from the cooking fuel component; 0 if the item is no fuel. */
    public static int burnTime(ItemStack stack, Level level) {
        CookingFuel fuel = stack.get(DataComponents.COOKING_FUEL);
        if (fuel == null) {
            return 0;
        }
        // A constant burn time is returned as-is, with no registry lookup.
        if (fuel.burnTime() instanceof ResolvableInt.Constant constant) {
            return constant.value();
        }
        if (fuel.burnTime() instanceof ResolvableInt.Reference reference) {
            // resolved without a context; a dynamic fuel falls back to a
            // vanilla-like default instead of crashing
            try {
                // getInt receives a null context, so a provider that needs one throws and lands in
                // the catch; a key missing from the registry yields 200 through orElse.
                return level.registryAccess().lookupOrThrow(Registries.CONTEXT_INT_PROVIDER)
                        .get(reference.key())
                        .map(holder -> holder.value().getInt(null))
                        .orElse(200);
            } catch (RuntimeException ignored) {
                return 200;
            }
        }
        // Any other ResolvableInt form also gets 200.
        return 200;
    }

    public static void cooldown(Player player, Item item, int ticks) {
        // The cooldown API takes a stack, so a new stack of the item is built on each call;
        // onCooldown builds its own the same way, so the two agree.
        player.getCooldowns().addCooldown(new ItemStack(item), ticks);
    }

    public static boolean onCooldown(Player player, Item item) {
        return player.getCooldowns().isOnCooldown(new ItemStack(item));
    }

    public static Identifier soundId(SoundEvent sound) {
        return sound.location();
    }

    public static <T> Registry<T> registry(Level level, ResourceKey<? extends Registry<? extends T>> key) {
        // Throws if the level has no such registry.
        return level.registryAccess().lookupOrThrow(key);
    }

    public static <T> T registryValue(Level level, ResourceKey<? extends Registry<T>> registry, ResourceKey<T> value) {
        // Throws if either the registry or the key is missing.
        return level.registryAccess().lookupOrThrow(registry).getOrThrow(value).value();
    }

    /** True where water evaporates in the dimension. */
    public static boolean ultraWarm(LevelAccessor level) {
        // Any LevelAccessor that is neither a Level nor a ServerLevelAccessor ends as null, and
        // the method then returns false.
        Level actual = level instanceof Level l ? l
                : level instanceof ServerLevelAccessor server ? server.getLevel()
                : null;
        // Reads a dimension-wide value, so every position in one level gives the same answer.
        return actual != null && actual.environmentAttributes().getDimensionValue(EnvironmentAttributes.WATER_EVAPORATES);
    }

    public static ItemStack craftingRemainder(ItemStack stack) {
        ItemStackTemplate template = stack.getCraftingRemainder();
        // An item without a remainder maps to EMPTY, so callers never receive null.
        return template == null ? ItemStack.EMPTY : template.create();
    }

    public static ItemStack copyWithCount(ItemStack stack, int count) {
        // Copies first so the source stack keeps its count; a count of 0 or less leaves the copy
        // empty.
        ItemStack copy = stack.copy();
        copy.setCount(count);
        return copy;
    }

    public static CompoundTag saveStack(HolderLookup.Provider lookup, ItemStack stack) {
        // The cast assumes the codec writes a compound; getOrThrow throws if encoding fails.
        return (CompoundTag) ItemStack.CODEC
                .encodeStart(lookup.createSerializationContext(NbtOps.INSTANCE), stack)
                .getOrThrow();
    }

    public static ItemStack parseStack(HolderLookup.Provider lookup, CompoundTag tag) {
        // Parse errors are dropped: a bad tag yields EMPTY, not an exception.
        return ItemStack.CODEC
                .parse(lookup.createSerializationContext(NbtOps.INSTANCE), tag)
                .result()
                .orElse(ItemStack.EMPTY);
    }

    public static ServerLevel serverLevel(ServerPlayer player) {
        return player.level();
    }

    public static ServerLevel serverLevel(CommandSourceStack source) {
        return source.getLevel();
    }

    /**
     * assumeMapUnsafe treats the compound's keys as top-level fields, so write merges the tag's
     * entries into the output rather than nesting them under one key.
     */
    private static final MapCodec<CompoundTag> FLAT =
            MapCodec.assumeMapUnsafe(CompoundTag.CODEC);

    public static void write(ValueOutput output, CompoundTag tag) {
        output.store(FLAT, tag);
    }

    public static CompoundTag read(ValueInput input) {
        // When nothing can be read, a new empty compound comes back, so callers never get null.
        return input.read(FLAT).orElseGet(CompoundTag::new);
    }

    /** The block entity's level registries, or the empty registry access without a level. */
    public static HolderLookup.Provider registries(BlockEntity blockEntity) {
        return blockEntity.getLevel() != null ? blockEntity.getLevel().registryAccess() : RegistryAccess.EMPTY;
    }
}
