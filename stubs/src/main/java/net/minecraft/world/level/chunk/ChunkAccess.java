// Stand-in for Minecraft's ChunkAccess: a chunk column of a level and whether it needs saving.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {
    private final ChunkPos pos;
    private boolean unsaved;

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public void markUnsaved() {
        unsaved = true;
    }

}
