// Stand-in for EMI's EmiRegistry, written from this project's calls; not the real class.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface EmiRegistry {
	<T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, StandardRecipeHandler<T> handler);
}
