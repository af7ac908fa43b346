// Stand-in for Mojang's RenderPipeline: a named GUI/world pipeline, nothing is rasterised.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
