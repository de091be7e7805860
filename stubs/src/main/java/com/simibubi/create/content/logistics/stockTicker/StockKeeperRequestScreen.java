// Stand-in for Create's StockKeeperRequestScreen, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.content.logistics.BigItemStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The stock ticker's order screen: the network's stock, from the ticker's client snapshot, in rows
 * of entries; a click on an entry adds one of it to the order being put together.
 */
public class StockKeeperRequestScreen extends AbstractContainerScreen<StockKeeperRequestMenu> {
	protected static final int LIST_X = 23;
	protected static final int LIST_Y = 40;
	protected static final int ENTRY_SIZE = 20;
	protected static final int COLUMNS = 9;
	/** Ticks without a new summary after which the open screen asks the server for one. */
	private static final int REFRESH_TICKS = 20;

	/** Set to rebuild the stock list on the next tick. */
	public boolean refreshSearchNextTick;
	/** The stock entries shown, in order. */
	protected List<BigItemStack> displayedItems = new ArrayList<>();
	/** The order being put together. */
	public final List<BigItemStack> itemsToOrder = new ArrayList<>();
	@Nullable
	private List<List<BigItemStack>> shownSnapshot;

	public StockKeeperRequestScreen(StockKeeperRequestMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageWidth = 226;
		imageHeight = 256;
	}

	@Override
	protected void init() {
		super.init();
		refreshSearchResults();
	}

	/** Rebuilds the list from the entries of the ticker's client snapshot that have a count. */
	protected void refreshSearchResults() {
		StockTickerBlockEntity ticker = menu.contentHolder;
		shownSnapshot = ticker == null ? null : ticker.getLastClientsideStockSnapshot();
		displayedItems = new ArrayList<>();
		if (shownSnapshot != null)
			shownSnapshot.forEach(part -> part.stream().filter(entry -> entry.count > 0).forEach(displayedItems::add));
	}

	/**
	 * Asks for a fresh summary once the ticker has gone a while without one, and rebuilds the list
	 * when asked to or when the ticker has received a new snapshot.
	 */
	@Override
	protected void containerTick() {
		StockTickerBlockEntity ticker = menu.contentHolder;
		if (ticker != null && ++ticker.ticksSinceLastUpdate > REFRESH_TICKS) {
			ticker.ticksSinceLastUpdate = 0;
			ticker.getRecentSummary().divideAndSendTo(minecraft.getServerPlayer(), ticker.getBlockPos());
		}
		if (refreshSearchNextTick || ticker != null && ticker.getLastClientsideStockSnapshot() != shownSnapshot) {
			refreshSearchNextTick = false;
			refreshSearchResults();
		}
	}

	protected int visibleRows() {
		return (imageHeight - LIST_Y) / ENTRY_SIZE;
	}

	/** The entry drawn under the mouse, or null. */
	@Nullable
	protected BigItemStack getHoveredEntry(double mouseX, double mouseY) {
		int column = (int) Math.floor((mouseX - leftPos - LIST_X) / ENTRY_SIZE);
		int row = (int) Math.floor((mouseY - topPos - LIST_Y) / ENTRY_SIZE);
		if (column < 0 || column >= COLUMNS || row < 0 || row >= visibleRows())
			return null;
		int index = row * COLUMNS + column;
		return index < displayedItems.size() ? displayedItems.get(index) : null;
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		for (int index = 0; index < displayedItems.size() && index < visibleRows() * COLUMNS; index++) {
			BigItemStack entry = displayedItems.get(index);
			graphics.renderItem(entry.stack.copyWithCount(entry.count),
				leftPos + LIST_X + index % COLUMNS * ENTRY_SIZE + 2, topPos + LIST_Y + index / COLUMNS * ENTRY_SIZE + 2);
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		BigItemStack entry = getHoveredEntry(mouseX, mouseY);
		if (entry == null)
			return super.mouseClicked(mouseX, mouseY, button);
		for (BigItemStack ordered : itemsToOrder) {
			if (ItemStack.isSameItemSameComponents(ordered.stack, entry.stack)) {
				ordered.count++;
				return true;
			}
		}
		itemsToOrder.add(new BigItemStack(entry.stack.copyWithCount(1), 1));
		return true;
	}
}
