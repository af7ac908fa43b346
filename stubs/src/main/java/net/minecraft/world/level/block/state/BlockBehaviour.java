// Stand-in for Minecraft's BlockBehaviour: a block's properties and the behaviour hooks that blocks override.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Returns PASS, unlike Minecraft's default TRY_WITH_EMPTY_HAND, which goes on to
        // useWithoutItem.
        return InteractionResult.PASS;
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return state;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState) {
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.hasCollision ? getShape(state, level, pos, CollisionContext.empty()) : Shapes.empty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Turns every horizontal Direction property and swaps X and Z on quarter turns, unlike
        // Minecraft's base method, which returns the state unchanged and leaves rotation to each
        // block.
        for (var property : state.getValues().keySet()) {
            if (state.getValue(property) instanceof Direction direction && direction.getAxis() != Direction.Axis.Y) {
                state = state.setValue((net.minecraft.world.level.block.state.properties.Property) property, rotation.rotate(direction));
            } else if (state.getValue(property) instanceof Direction.Axis axis && axis != Direction.Axis.Y
                    && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)) {
                state = state.setValue((net.minecraft.world.level.block.state.properties.Property) property,
                        axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            }
        }
        return state;
    }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.STONE;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean solid = true;
        public boolean replaceable;
        public boolean isAir;
        public boolean ignitedByLava;
        public boolean isRandomlyTicking;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public ResourceKey<Block> id;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.mapColor = from.mapColor;
            p.destroyTime = from.destroyTime;
            p.explosionResistance = from.explosionResistance;
            p.soundType = from.soundType;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.solid = from.solid;
            p.replaceable = from.replaceable;
            p.isAir = from.isAir;
            p.ignitedByLava = from.ignitedByLava;
            p.isRandomlyTicking = from.isRandomlyTicking;
            p.lightEmission = from.lightEmission;
            p.pushReaction = from.pushReaction;
            return p;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties mapColor(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            this.solid = false;
            return this;
        }

        public Properties forceSolidOff() {
            this.solid = false;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            this.solid = false;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return noCollision().replaceable();
        }

        public Properties ignitedByLava() {
            this.ignitedByLava = true;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }
    }
}
