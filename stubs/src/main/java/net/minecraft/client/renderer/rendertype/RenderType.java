// Stand-in for Minecraft's RenderType: a named draw setup with its textures; only a key for recorded geometry.
package net.minecraft.client.renderer.rendertype;

import java.util.List;

import net.minecraft.resources.Identifier;

public record RenderType(String name, List<Identifier> textures) {
}
