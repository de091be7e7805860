/*
 * Registers, on the client only, the screen for the crafter menu type, so every menu of that type
 * opens as a StockCrafterScreen.
 */
package com.jalletro.stockinstantcraft.client;

import com.jalletro.stockinstantcraft.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "stockinstantcraft", value = Dist.CLIENT)
public class ClientSetup {

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(ModMenus.STOCK_CRAFTER.get(),
			(menu, inventory, title) -> new StockCrafterScreen(menu, inventory, title));
	}
}
