// Stand-in for Minecraft's CubeListBuilder: collects box definitions for a part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<Box> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    record Box(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow, boolean mirror) {}

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, grow, mirror));
        return this;
    }
}
