// Stand-in for Minecraft's ChunkAccess: a chunk column of a level and whether it needs saving.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
    private boolean unsaved;

    public void markUnsaved() {
        unsaved = true;
    }
}
