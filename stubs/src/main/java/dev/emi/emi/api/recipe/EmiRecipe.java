// Stand-in for EMI's EmiRecipe, written from this project's calls; not the real class.
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;

public interface EmiRecipe {
	EmiRecipeCategory getCategory();

	List<EmiIngredient> getInputs();
}
