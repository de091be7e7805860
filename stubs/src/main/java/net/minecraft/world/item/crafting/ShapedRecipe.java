// Stand-in for Minecraft's ShapedRecipe, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A pattern of width × height ingredients, row by row, that must match the trimmed grid cell for cell. */
public class ShapedRecipe implements CraftingRecipe {
	private final int width;
	private final int height;
	private final NonNullList<Ingredient> ingredients = NonNullList.create();
	private final ItemStack result;

	public ShapedRecipe(int width, int height, List<Ingredient> ingredients, ItemStack result) {
		this.width = width;
		this.height = height;
		this.ingredients.addAll(ingredients);
		this.result = result;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		if (input.width() != width || input.height() != height)
			return false;
		for (int i = 0; i < ingredients.size(); i++)
			if (!ingredients.get(i).test(input.getItem(i)))
				return false;
		return true;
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
