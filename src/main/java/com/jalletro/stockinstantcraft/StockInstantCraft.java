/*
 * Mod entry point: the constructor hooks each deferred register and the payload registration onto
 * the mod bus that the loader passes in, and id builds resource locations in the mod's namespace.
 */
package com.jalletro.stockinstantcraft;

import com.jalletro.stockinstantcraft.net.ModNetworking;
import com.jalletro.stockinstantcraft.registry.ModBlockEntities;
import com.jalletro.stockinstantcraft.registry.ModBlocks;
import com.jalletro.stockinstantcraft.registry.ModItems;
import com.jalletro.stockinstantcraft.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This id is the same string that id() and the deferred registers use as their namespace.
 */
@Mod("stockinstantcraft")
public class StockInstantCraft {
    public static final Logger LOGGER = LoggerFactory.getLogger("stockinstantcraft");

    public StockInstantCraft(IEventBus modEventBus) {
        // Blocks are registered before the items and block entity types that look them up.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // registerPayloads runs when the bus fires its payload event; the tests expect nine
        // to-server payloads in this namespace.
        modEventBus.addListener(ModNetworking::registerPayloads);
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("stockinstantcraft", path);
    }
}
