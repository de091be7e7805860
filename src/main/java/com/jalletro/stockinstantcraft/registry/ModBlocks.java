/*
 * Holds the block register for the mod's namespace and its single entry, the stock crafter, which
 * is built with default block properties only when the register fires.
 */
package com.jalletro.stockinstantcraft.registry;

import com.jalletro.stockinstantcraft.block.StockCrafterBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("stockinstantcraft");

    public static final DeferredBlock<StockCrafterBlock> STOCK_CRAFTER = BLOCKS.register("stock_crafter",
            () -> new StockCrafterBlock(Block.Properties.of()));
}
