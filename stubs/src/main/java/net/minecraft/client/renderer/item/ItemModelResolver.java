// Stand-in for Minecraft's ItemModelResolver: picks the item model (the item's registry id) for a stack.
package net.minecraft.client.renderer.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                 @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        state.clear();
        if (!stack.isEmpty()) {
            state.item = stack;
            state.displayContext = displayContext;
            // The model is the item's registry id; Minecraft renders the model named by the
            // item_model component.
            state.model = BuiltInRegistries.ITEM.getKey(stack.getItem());
        }
    }
}
