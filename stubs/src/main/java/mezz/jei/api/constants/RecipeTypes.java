// Stand-in for JEI's RecipeTypes, written from this project's calls; not the real class.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeTypes {
	public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING =
		new RecipeType<>(ResourceLocation.fromNamespaceAndPath("minecraft", "crafting"));

	private RecipeTypes() {
	}
}
