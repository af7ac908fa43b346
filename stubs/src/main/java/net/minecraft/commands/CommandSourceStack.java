// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permissions.
package net.minecraft.commands;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerLevel level;
    private final PermissionSet permissions;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(ServerLevel level, PermissionSet permissions, @Nullable Entity entity) {
        this.level = level;
        this.permissions = permissions;
        this.entity = entity;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }
}
