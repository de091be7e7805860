// Stand-in for Create's StockKeeperRequestMenu, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.foundation.gui.menu.MenuBase;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/** The stock ticker's order menu; it has no slots of its own. */
public class StockKeeperRequestMenu extends MenuBase<StockTickerBlockEntity> {
	public StockKeeperRequestMenu(MenuType<?> type, int id, Inventory inventory, RegistryFriendlyByteBuf extraData) {
		super(type, id, inventory, extraData);
	}

	public StockKeeperRequestMenu(MenuType<?> type, int id, Inventory inventory, StockTickerBlockEntity ticker) {
		super(type, id, inventory, ticker);
	}

	/** Reads the lock option and lock state, which the order screen does not show here, then the ticker's position. */
	@Override
	protected StockTickerBlockEntity createOnClient(RegistryFriendlyByteBuf extraData) {
		extraData.readBoolean();
		extraData.readBoolean();
		return Minecraft.getInstance().level.getBlockEntity(extraData.readBlockPos()) instanceof StockTickerBlockEntity ticker ? ticker : null;
	}

	@Override
	protected void addSlots() {
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return ItemStack.EMPTY;
	}
}
