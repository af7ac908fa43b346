// Stand-in for Minecraft's RenderTypes: the render types the mod asks for, by name and texture.
package net.minecraft.client.renderer.rendertype;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", List.of(texture));
    }

    public static RenderType entityCutoutDissolve(Identifier texture, Identifier mask) {
        return new RenderType("entity_cutout_dissolve", List.of(texture, mask));
    }

    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", List.of(texture));
    }

    public static RenderType lightning() {
        return new RenderType("lightning", List.of());
    }

    public static RenderType text(Identifier texture) {
        return new RenderType("text", List.of(texture));
    }
}
