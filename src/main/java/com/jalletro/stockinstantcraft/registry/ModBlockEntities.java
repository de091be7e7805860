/*
 * Registers the block entity type for the stock crafter under the "stockinstantcraft" namespace
 * through a deferred register, which has to be attached to the mod event bus before its entries
 * exist.
 */
package com.jalletro.stockinstantcraft.registry;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "stockinstantcraft");

    /**
     * The factory reads STOCK_CRAFTER lazily, at the time each entity is created, so it can refer
     * to its own holder. build(null) sets no data-fixer type, and the type is valid only on the
     * stock crafter block.
     */
    public static final Supplier<BlockEntityType<StockCrafterBlockEntity>> STOCK_CRAFTER = BLOCK_ENTITIES.register(
            "stock_crafter",
            () -> BlockEntityType.Builder.of((pos, state) -> new StockCrafterBlockEntity(ModBlockEntities.STOCK_CRAFTER.get(), pos, state),
                    ModBlocks.STOCK_CRAFTER.get()).build(null)
    );
}
