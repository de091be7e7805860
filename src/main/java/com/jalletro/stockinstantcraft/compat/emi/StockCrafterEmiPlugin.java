package com.jalletro.stockinstantcraft.compat.emi;

import com.jalletro.stockinstantcraft.registry.ModMenus;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

/**
 * Registers the Stock Crafter recipe handler with EMI, which only calls handlers that a plugin registers.
 */
@EmiEntrypoint
public class StockCrafterEmiPlugin implements EmiPlugin {
    @Override
    public void register(EmiRegistry registry) {
        registry.addRecipeHandler(ModMenus.STOCK_CRAFTER.get(), new StockCrafterRecipeHandler());
    }
}
