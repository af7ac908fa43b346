// Stand-in for Minecraft's WeatheringCopperBlocks: the copper block family (only the unaffected stage is used).
package net.minecraft.world.level.block;

public record WeatheringCopperBlocks(Weathering weathering) {
    public record Weathering(Block unaffected) {
    }
}
