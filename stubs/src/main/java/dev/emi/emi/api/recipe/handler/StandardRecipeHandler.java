// Stand-in for EMI's StandardRecipeHandler, written from this project's calls; not the real class.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** Fills a menu's crafting slots for EMI's recipes. */
public interface StandardRecipeHandler<T extends AbstractContainerMenu> {
	List<Slot> getInputSources(T handler);

	List<Slot> getCraftingSlots(T handler);

	boolean supportsRecipe(EmiRecipe recipe);

	boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context);

	boolean craft(EmiRecipe recipe, EmiCraftContext<T> context);

	List<ClientTooltipComponent> getTooltip(EmiRecipe recipe, EmiCraftContext<T> context);

	/** What EMI counts as on hand for the screen: by default, the items in the input sources. */
	default EmiPlayerInventory getInventory(AbstractContainerScreen<T> screen) {
		return new EmiPlayerInventory(getInputSources(screen.getMenu()).stream().map(slot -> EmiStack.of(slot.getItem())).toList());
	}
}
