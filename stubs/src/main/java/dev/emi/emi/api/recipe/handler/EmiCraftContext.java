// Stand-in for EMI's EmiCraftContext, written from this project's calls; not the real class.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiPlayerInventory;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The screen a fill is asked from, and what the handler says is on hand there. */
public class EmiCraftContext<T extends AbstractContainerMenu> {
	private final AbstractContainerScreen<T> screen;
	private final EmiPlayerInventory inventory;

	public EmiCraftContext(AbstractContainerScreen<T> screen, EmiPlayerInventory inventory) {
		this.screen = screen;
		this.inventory = inventory;
	}

	public T getScreenHandler() {
		return screen.getMenu();
	}

	public EmiPlayerInventory getInventory() {
		return inventory;
	}
}
