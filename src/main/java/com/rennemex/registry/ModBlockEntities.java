/*
 * Registers two block entity types under the samurai namespace. Compat.blockEntityType binds each
 * type to its block.
 */
package com.rennemex.registry;

import com.rennemex.Compat;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "samurai");

    /**
     * The supplier calls ModBlocks.TATAMI_DUMMY.get() only when it runs, so the block entry must
     * be resolvable by then.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TatamiDummyBlockEntity>> TATAMI_DUMMY =
            BLOCK_ENTITIES.register("tatami_dummy", () -> Compat.blockEntityType(TatamiDummyBlockEntity::new, ModBlocks.TATAMI_DUMMY.get()));
    /**
     * Same pattern as above: the type is bound to the block read from ModBlocks.SAMURAI_FORGE when
     * the supplier runs.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SamuraiForgeBlockEntity>> SAMURAI_FORGE =
            BLOCK_ENTITIES.register("samurai_forge", () -> Compat.blockEntityType(SamuraiForgeBlockEntity::new, ModBlocks.SAMURAI_FORGE.get()));

    private ModBlockEntities() {}
}
