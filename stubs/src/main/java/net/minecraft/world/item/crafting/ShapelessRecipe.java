// Stand-in for Minecraft's ShapelessRecipe, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Ingredients in any place: each occupied cell must be taken by a different ingredient, and none may be left over. */
public class ShapelessRecipe implements CraftingRecipe {
	private final NonNullList<Ingredient> ingredients = NonNullList.create();
	private final ItemStack result;

	public ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) {
		this.ingredients.addAll(ingredients);
		this.result = result;
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		List<ItemStack> occupied = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
		return occupied.size() == ingredients.size() && assign(occupied, 0, new boolean[ingredients.size()]);
	}

	/** Tries every free ingredient for the item at {@code index}, backing out of choices that leave a later item without one. */
	private boolean assign(List<ItemStack> items, int index, boolean[] used) {
		if (index == items.size())
			return true;
		for (int i = 0; i < ingredients.size(); i++) {
			if (used[i] || !ingredients.get(i).test(items.get(index)))
				continue;
			used[i] = true;
			if (assign(items, index + 1, used))
				return true;
			used[i] = false;
		}
		return false;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		return result.copy();
	}

	@Override
	public NonNullList<Ingredient> getIngredients() {
		return ingredients;
	}
}
