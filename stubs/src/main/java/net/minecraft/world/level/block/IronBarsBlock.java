// Stand-in for Minecraft's IronBarsBlock: only what the mod calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public abstract class IronBarsBlock extends CrossCollisionBlock {
    protected IronBarsBlock(Properties properties) {
        super(properties);
    }

    public abstract MapCodec<? extends IronBarsBlock> codec();
}
