// Stand-in for Minecraft's InteractionResult: only what the mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface InteractionResult {
    Success SUCCESS = new Success(true, null);
    /**
     * Same as SUCCESS in this stub, whereas Minecraft's swings the arm from the server rather than
     * the client.
     */
    Success SUCCESS_SERVER = new Success(true, null);
    Success CONSUME = new Success(false, null);
    Pass PASS = new Pass();
    Fail FAIL = new Fail();

    record Success(boolean swing, ItemStack newHandItem) implements InteractionResult {
        public Success heldItemTransformedTo(ItemStack stack) {
            return new Success(swing, stack);
        }
    }

    final class Pass implements InteractionResult {
    }

    final class Fail implements InteractionResult {
    }
}
