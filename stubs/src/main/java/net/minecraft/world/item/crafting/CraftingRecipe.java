// Stand-in for Minecraft's CraftingRecipe, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface CraftingRecipe {
	boolean matches(CraftingInput input, Level level);

	ItemStack assemble(CraftingInput input, HolderLookup.Provider registries);

	NonNullList<Ingredient> getIngredients();

	/** What stays behind in each cell of the input: each item's crafting remainder, if it has one. */
	default NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		NonNullList<ItemStack> remainders = NonNullList.withSize(input.size(), ItemStack.EMPTY);
		for (int i = 0; i < input.size(); i++) {
			Item remainder = input.getItem(i).isEmpty() ? null : input.getItem(i).getItem().getCraftingRemainingItem();
			if (remainder != null)
				remainders.set(i, new ItemStack(remainder));
		}
		return remainders;
	}
}
