package com.jalletro.stockinstantcraft.client;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.net.ModNetworking;
import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.menu.MenuBase;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * A button with the 3x3 icon, drawn on container screens whose menu belongs to a crafter
 * (other than the crafter's own screen). Pressing it asks the server to
 * reopen the crafter's crafting menu.
 */
@EventBusSubscriber(modid = "stockinstantcraft", value = Dist.CLIENT)
public final class BackToCraftingButton {

	/**
	 * The button is an 18-pixel square, matching the hit test in isOver.
	 */
	private static final int SIZE = 18;
	/**
	 * The offsets are relative to the screen's panel. A negative X puts the button left of the
	 * panel edge.
	 */
	private static final int OFFSET_X = -14;
	private static final int OFFSET_Y = 46;

	private BackToCraftingButton() {
	}

	@SubscribeEvent
	public static void render(ScreenEvent.Render.Post event) {
		AbstractContainerScreen<?> screen = borrowedScreen(event.getScreen());
		if (screen == null)
			return;

		GuiGraphics graphics = event.getGuiGraphics();
		int x = screen.getGuiLeft() + OFFSET_X;
		int y = screen.getGuiTop() + OFFSET_Y;
		boolean hovered = isOver(screen, event.getMouseX(), event.getMouseY());

		(hovered ? AllGuiTextures.BUTTON_HOVER : AllGuiTextures.BUTTON).render(graphics, x, y);
		// The icon is inset by 1 pixel inside the button frame.
		AllIcons.I_3x3.render(graphics, x + 1, y + 1);

		if (hovered)
			graphics.renderComponentTooltip(Minecraft.getInstance().font,
				List.of(Component.translatable("stockinstantcraft.gui.back_to_crafting")), event.getMouseX(), event.getMouseY());
	}

	@SubscribeEvent
	public static void click(ScreenEvent.MouseButtonPressed.Pre event) {
		// Only the left mouse button (0) triggers it.
		if (event.getButton() != 0)
			return;
		AbstractContainerScreen<?> screen = borrowedScreen(event.getScreen());
		if (screen == null || !isOver(screen, event.getMouseX(), event.getMouseY()))
			return;
		// Remember the cursor so it can be restored once the next screen opens.
		StockKeeperHandover.rememberCursor(event.getMouseX(), event.getMouseY());
		// The server is told which open menu the request came from, by its container id.
		PacketDistributor.sendToServer(new ModNetworking.ReopenCrafterPayload(screen.getMenu().containerId));
		// Cancelling stops the underlying screen from also handling this click.
		event.setCanceled(true);
	}

	/** Restores a remembered cursor position when a screen has been set up. */
	@SubscribeEvent
	public static void screenInitialised(ScreenEvent.Init.Post event) {
		// Runs after every screen init, not only screens opened by this button.
		StockKeeperHandover.restoreCursor();
	}

	/** A container screen whose menu's content holder is a crafter; the crafter's own screen is excluded. */
	@Nullable
	private static AbstractContainerScreen<?> borrowedScreen(Screen screen) {
		// Checked first because the crafter's own screen would otherwise pass the checks below.
		if (screen instanceof StockCrafterScreen)
			return null;
		if (!(screen instanceof AbstractContainerScreen<?> container))
			return null;
		if (!(container.getMenu() instanceof MenuBase<?> menu) || !(menu.contentHolder instanceof StockCrafterBlockEntity))
			return null;
		return container;
	}

	private static boolean isOver(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
		int x = screen.getGuiLeft() + OFFSET_X;
		int y = screen.getGuiTop() + OFFSET_Y;
		// The range is half-open, so exactly 18 by 18 pixels count as inside.
		return mouseX >= x && mouseX < x + SIZE && mouseY >= y && mouseY < y + SIZE;
	}
}
