// Stand-in for Minecraft's RecipeManager, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** The crafting recipes that the host added, matched in the order they were added. */
public class RecipeManager {
	private final List<RecipeHolder<? extends CraftingRecipe>> recipes = new ArrayList<>();

	/** Host side: adds a recipe. */
	public void add(RecipeHolder<? extends CraftingRecipe> recipe) {
		recipes.add(recipe);
	}

	public <T extends CraftingRecipe> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, CraftingInput input, Level level) {
		return getRecipeFor(type, input, level, null);
	}

	/** The last recipe used is tried first, then every recipe; an empty grid matches none. */
	@SuppressWarnings("unchecked")
	public <T extends CraftingRecipe> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, CraftingInput input, Level level,
		@Nullable RecipeHolder<T> last) {
		if (input.isEmpty())
			return Optional.empty();
		if (last != null && last.value().matches(input, level))
			return Optional.of(last);
		return recipes.stream()
			.filter(recipe -> recipe.value().matches(input, level))
			.map(recipe -> (RecipeHolder<T>) recipe)
			.findFirst();
	}

	/** The matching recipe's remainders; with no match, the items stay where they are. */
	public NonNullList<ItemStack> getRemainingItemsFor(RecipeType<CraftingRecipe> type, CraftingInput input, Level level) {
		Optional<RecipeHolder<CraftingRecipe>> recipe = getRecipeFor(type, input, level);
		if (recipe.isPresent())
			return recipe.get().value().getRemainingItems(input);
		NonNullList<ItemStack> unchanged = NonNullList.create();
		input.items().forEach(stack -> unchanged.add(stack.copy()));
		return unchanged;
	}
}
