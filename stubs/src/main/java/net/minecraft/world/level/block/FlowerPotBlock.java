// Stand-in for Minecraft's FlowerPotBlock: an empty pot takes the plants added to it, each turning it into its full pot.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class FlowerPotBlock extends Block {
    private final Map<Identifier, Supplier<? extends Block>> fullPots;
    private final Supplier<? extends Block> plant;

    public FlowerPotBlock(Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> plant, Properties properties) {
        super(properties.forceSolidOff());
        this.plant = plant;
        this.fullPots = emptyPot == null ? new HashMap<>() : Map.of();
    }

    public void addPlant(Identifier flower, Supplier<? extends Block> fullPot) {
        fullPots.put(flower, fullPot);
    }

    /**
     * Nothing here takes a plant back out of a full pot, which Minecraft's pot does when used with
     * an empty hand.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        Supplier<? extends Block> full = stack.getItem() instanceof BlockItem item
                ? fullPots.get(BuiltInRegistries.BLOCK.getKey(item.getBlock())) : null;
        if (full == null || plant.get() != Blocks.AIR) {
            return InteractionResult.PASS;
        }
        level.setBlock(pos, full.get().defaultBlockState(), UPDATE_ALL);
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }

}
