package com.rennemex.client.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.player.Player;

public final class Players {

    private Players() {
    }

    /**
     * The player behind a render state, resolved through the entity id on
     * {@link AvatarRenderState}, or {@code null} if the state is not an avatar, the level is not
     * loaded, or the entity is not a player.
     */
    public static Player of(EntityRenderState state) {
        Minecraft mc = Minecraft.getInstance();
        // Only avatar states carry an entity id. Without a loaded level, there is nothing to look
        // the id up in.
        if (state instanceof AvatarRenderState player && mc.level != null) {
            // The id can resolve to no entity or to a non-player, and both give null.
            return mc.level.getEntity(player.id) instanceof Player p ? p : null;
        }
        return null;
    }
}
