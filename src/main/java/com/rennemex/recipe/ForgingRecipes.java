/*
 * Gives forging code one way to list or look up forging recipes on either logical side. On a
 * server level, all and find query the recipe manager directly. Otherwise, all returns the static
 * client list, which receive replaces with the list carried by the latest Sync payload, and find
 * returns empty. sendTo builds that payload from the server's catalogue.
 */
package com.rennemex.recipe;

import com.rennemex.RenneMexMod;
import com.rennemex.network.ModNetwork;
import com.rennemex.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/**
 * Forging recipe lookup, with a client-side mirror. The server enumerates the recipe
 * manager; clients keep the catalogue last received from the server.
 */
public final class ForgingRecipes {
    /**
     * Shared client mirror. It is empty until the first Sync arrives and is replaced whole, never
     * merged.
     */
    private static List<ForgingRecipe> client = List.of();

    private ForgingRecipes() {
    }

    /** The whole catalogue — server asks the recipe manager, client its local mirror. */
    public static List<ForgingRecipe> all(Level level) {
        if (level instanceof ServerLevel server) {
            // Builds a fresh list from the recipe map on each call.
            return server.recipeAccess().recipeMap().byType(ModRecipes.FORGING.get()).stream()
                    .map(RecipeHolder::value)
                    .toList();
        }
        return client;
    }

    public static Optional<RecipeHolder<ForgingRecipe>> find(Level level, ForgingInput input) {
        if (level instanceof ServerLevel server) {
            // The recipe manager tests candidates through ForgingRecipe.matches.
            return server.recipeAccess().getRecipeFor(ModRecipes.FORGING.get(), input, level);
        }
        // Clients never resolve a match locally, even when the mirror holds recipes.
        return Optional.empty();
    }

    public static void sendTo(ServerPlayer player) {
        // Sends the full catalogue in one payload, read through the server branch of all for the
        // player's level.
        ModNetwork.sendTo(player, new Sync(all(player.level())));
    }

    public static void receive(Sync payload) {
        // Swaps the reference, so lists already handed out by all keep the old catalogue.
        client = payload.recipes();
    }

    public record Sync(List<ForgingRecipe> recipes) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Sync> TYPE =
                new CustomPacketPayload.Type<>(RenneMexMod.id("forging_recipes"));
        /**
         * Encodes each recipe with the recipe stream codec, wrapped in a list codec with no size
         * cap.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> STREAM_CODEC =
                ForgingRecipe.Serializer.STREAM_CODEC.apply(ByteBufCodecs.list()).map(Sync::new, Sync::recipes);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
