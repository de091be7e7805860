package com.jalletro.stockinstantcraft.client;

import com.jalletro.stockinstantcraft.registry.ModMenus;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestMenu;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "stockinstantcraft", value = Dist.CLIENT)
public class ClientSetup {

	@SubscribeEvent
	public static void registerScreens(RegisterMenuScreensEvent event) {
		// The cast assumes every menu of this type is a StockKeeperRequestMenu. Any other menu
		// type would throw ClassCastException when the screen opens.
		event.register(ModMenus.STOCK_CRAFTER.get(),
			(menu, inventory, title) -> new StockCrafterScreen((StockKeeperRequestMenu) menu, inventory, title));
	}
}
