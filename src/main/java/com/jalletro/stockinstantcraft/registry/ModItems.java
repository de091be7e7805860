/*
 * Registers the stock crafter's inventory item under the "stockinstantcraft" namespace through a
 * deferred item register.
 */
package com.jalletro.stockinstantcraft.registry;

import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBlockItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("stockinstantcraft");

    /**
     * The item places the stock crafter block. Its logistics-link item class comes from Create,
     * not from a plain block item.
     */
    public static final DeferredItem<LogisticallyLinkedBlockItem> STOCK_CRAFTER = ITEMS.register("stock_crafter",
            () -> new LogisticallyLinkedBlockItem(ModBlocks.STOCK_CRAFTER.get(), new Item.Properties()));
}
