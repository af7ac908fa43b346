// Stand-in for Minecraft's EntityRenderState: what a renderer extracted from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

import org.jetbrains.annotations.Nullable;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    public float partialTick;
    public int lightCoords = 0xF000F0;
    public boolean isInvisible;
    public float shadowRadius;
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    public <T> void setRenderData(ContextKey<T> key, @Nullable T data) {
        renderData.put(key, data);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
