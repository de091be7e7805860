// Stand-in for Create's main class, written from this project's calls; not the real class.
package com.simibubi.create;

import com.simibubi.create.content.logistics.packagerLink.GlobalLogisticsManager;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestMenu;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Loaded as a mod beside this project; registers its own stock request menu and that menu's screen. */
@Mod("create")
public class Create {
	public static final GlobalLogisticsManager LOGISTICS = new GlobalLogisticsManager();

	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "create");
	public static final Supplier<MenuType<StockKeeperRequestMenu>> STOCK_KEEPER_REQUEST = MENUS.register("stock_keeper_request",
		() -> IMenuTypeExtension.create((id, inventory, extraData) -> new StockKeeperRequestMenu(Create.STOCK_KEEPER_REQUEST.get(), id, inventory, extraData)));

	public Create(IEventBus modBus) {
		MENUS.register(modBus);
		modBus.addListener(RegisterMenuScreensEvent.class, event -> event.register(STOCK_KEEPER_REQUEST.get(), StockKeeperRequestScreen::new));
	}
}
