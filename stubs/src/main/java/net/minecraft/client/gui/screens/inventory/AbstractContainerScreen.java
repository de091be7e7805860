// Stand-in for Minecraft's AbstractContainerScreen, written from this project's calls; not the real class.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A screen showing a menu's slots in a window centred on the screen. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;
	@Nullable
	protected Slot hoveredSlot;
	@Nullable
	private Slot lastClickedSlot;
	private long lastClickTime;

	public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
		super(title);
		this.menu = menu;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	public T getMenu() {
		return menu;
	}

	public int getGuiLeft() {
		return leftPos;
	}

	public int getGuiTop() {
		return topPos;
	}

	/** The background, each slot's item, then the carried stack or the hovered slot's tooltip. */
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBg(graphics, partialTick, mouseX, mouseY);
		hoveredSlot = findSlot(mouseX, mouseY);
		for (Slot slot : menu.slots)
			graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
		if (!menu.getCarried().isEmpty())
			graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
		else if (hoveredSlot != null && hoveredSlot.hasItem())
			graphics.renderComponentTooltip(font, getTooltipFromContainerItem(hoveredSlot.getItem()), mouseX, mouseY);
	}

	protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

	protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
		return new ArrayList<>(List.of(stack.getHoverName()));
	}

	/** A click on a slot is a pick-up, or a quick move with shift held; a second left click on it within 250 ms gathers onto the cursor. */
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		Slot slot = findSlot(mouseX, mouseY);
		if (slot == null)
			return false;
		long now = System.currentTimeMillis();
		boolean doubleClick = button == 0 && slot == lastClickedSlot && now - lastClickTime < 250 && !menu.getCarried().isEmpty();
		lastClickedSlot = button == 0 && !doubleClick ? slot : null;
		lastClickTime = now;
		slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : doubleClick ? ClickType.PICKUP_ALL : ClickType.PICKUP);
		return true;
	}

	/** Sends the click to the server's copy of this menu, which applies it and sends back what changed. */
	protected void slotClicked(Slot slot, int slotId, int button, ClickType clickType) {
		ServerPlayer player = minecraft.getServerPlayer();
		AbstractContainerMenu serverMenu = player.containerMenu;
		if (serverMenu == null || serverMenu.containerId != menu.containerId)
			return;
		serverMenu.clicked(slotId, button, clickType, player);
		serverMenu.broadcastChanges();
	}

	@Override
	public final void tick() {
		containerTick();
	}

	protected void containerTick() {
	}

	@Nullable
	private Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17)
				return slot;
		}
		return null;
	}
}
