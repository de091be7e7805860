package com.jalletro.stockinstantcraft.client;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestMenu;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;
import com.simibubi.create.foundation.gui.AllGuiTextures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Create's stock keeper screen with a crafting band under the stock list: the 3x3 grid, the result,
 * and the network, clear, keeper and sort buttons, all drawn and handled by a CraftingPanel.
 */
public class StockCrafterScreen extends StockKeeperRequestScreen {

	private static final int WINDOW_WIDTH = 226;
	private static final int SLOT = 18;
	private static final int BUTTON = 18;
	private static final int BUTTON_COUNT = 4;

	/**
	 * Static, so the order chosen on one screen is the order of the next.
	 */
	public static SortMode sortMode = SortMode.NAME;

	private final CraftingPanel panel = new CraftingPanel(this);
	private LayoutMetrics layout;

	public StockCrafterScreen(StockKeeperRequestMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageWidth = WINDOW_WIDTH;
		imageHeight = crafterMenu().layoutWindowHeight();
	}

	/** Absolute screen positions of everything the panel draws and hit-tests. */
	public record LayoutMetrics(int gridGraphicX, int gridGraphicY, int arrowTextX, int resultGraphicX, int resultGraphicY,
		int networkButtonX, int networkButtonY, int clearButtonX, int clearButtonY, int clearButtonSize,
		int keeperButtonX, int keeperButtonY, int sortButtonX, int sortButtonY,
		int craftShelfX, int craftShelfY, int craftShelfSlices) {
	}

	public enum SortMode {
		NAME("stockinstantcraft.gui.sort_mode.name"),
		AMOUNT("stockinstantcraft.gui.sort_mode.amount");

		public final String translationKey;

		SortMode(String translationKey) {
			this.translationKey = translationKey;
		}

		public SortMode next() {
			return values()[(ordinal() + 1) % values().length];
		}
	}

	@Override
	protected void init() {
		super.init();
		StockCrafterMenu menu = crafterMenu();
		// A slot's graphic sits one pixel up and left of its item.
		int gridX = leftPos + StockCrafterMenu.GRID_SLOT_X - 1;
		int gridY = topPos + menu.getSlot(StockCrafterMenu.GRID_FIRST_SLOT).y - 1;
		int resultX = leftPos + StockCrafterMenu.RESULT_SLOT_X - 1;
		int resultY = topPos + menu.getSlot(StockCrafterMenu.RESULT_SLOT).y - 1;
		// The recipe band is centred on the grid, and the shelf behind it reaches down over the
		// player's inventory, so the stock list ends where the shelf begins.
		int shelfY = gridY - (StockCrafterMenu.RECIPE_HEIGHT - CraftingGrid.HEIGHT * SLOT) / 2;
		int sliceHeight = AllGuiTextures.STOCK_KEEPER_REQUEST_BG.getHeight();
		int slices = (StockCrafterMenu.LOWER_CONTENT_HEIGHT + sliceHeight - 1) / sliceHeight;
		// The arrow is centred in the gap between the grid and the result slot.
		int arrowX = leftPos + StockCrafterMenu.GRID_SLOT_X + CraftingGrid.WIDTH * SLOT + StockCrafterMenu.ARROW_WIDTH / 2 - 3;
		// The four buttons share the strip beside the result, level with it and evenly spaced.
		int gap = (StockCrafterMenu.BUTTON_STRIP_WIDTH - BUTTON_COUNT * BUTTON) / (BUTTON_COUNT - 1);
		int stripX = resultX + SLOT + gap;
		int step = BUTTON + gap;
		layout = new LayoutMetrics(gridX, gridY, arrowX, resultX, resultY,
			stripX, resultY, stripX + step, resultY, BUTTON,
			stripX + 2 * step, resultY, stripX + 3 * step, resultY,
			leftPos, shelfY, slices);
		panel.layout(layout);
	}

	/** Pinned entries first, then the chosen order: by name, or by amount with the most first. */
	@Override
	protected void refreshSearchResults() {
		super.refreshSearchResults();
		StockCrafterBlockEntity crafter = crafterMenu().crafter();
		Comparator<BigItemStack> order = sortMode == SortMode.NAME
			? Comparator.comparing(entry -> entry.stack.getHoverName().getString())
			: Comparator.comparingInt((BigItemStack entry) -> entry.count).reversed();
		displayedItems.sort(Comparator.comparing((BigItemStack entry) -> crafter == null || !crafter.isPinned(entry.stack))
			.thenComparing(order));
	}

	/** The stock list keeps the rows above the crafting shelf. */
	@Override
	protected int visibleRows() {
		return (layout.craftShelfY() - topPos - LIST_Y) / ENTRY_SIZE;
	}

	public boolean isOverStockArea(double mouseX, double mouseY) {
		double x = mouseX - leftPos - LIST_X;
		double y = mouseY - topPos - LIST_Y;
		return x >= 0 && x < COLUMNS * ENTRY_SIZE && y >= 0 && y < visibleRows() * ENTRY_SIZE;
	}

	public Optional<ItemStack> getHoveredStockItem(int mouseX, int mouseY) {
		return Optional.ofNullable(getHoveredEntry(mouseX, mouseY)).map(entry -> entry.stack.copy());
	}

	/** True for an entry that is already part of the order, whose clicks belong to the stock keeper screen. */
	public boolean hoveredStockUsesOrderControls(int mouseX, int mouseY) {
		BigItemStack hovered = getHoveredEntry(mouseX, mouseY);
		return hovered != null && itemsToOrder.stream().anyMatch(ordered -> ItemStack.isSameItemSameComponents(ordered.stack, hovered.stack));
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		super.renderBg(graphics, partialTick, mouseX, mouseY);
		panel.renderBackground(graphics, mouseX, mouseY);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		panel.renderForeground(graphics, mouseX, mouseY);
	}

	@Override
	protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
		List<Component> tooltip = new ArrayList<>(super.getTooltipFromContainerItem(stack));
		if (hoveredSlot != null)
			tooltip.addAll(panel.extraTooltip(hoveredSlot.index));
		return tooltip;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return panel.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return panel.mouseReleased(button) || super.mouseReleased(mouseX, mouseY, button);
	}

	private StockCrafterMenu crafterMenu() {
		return (StockCrafterMenu) menu;
	}
}
