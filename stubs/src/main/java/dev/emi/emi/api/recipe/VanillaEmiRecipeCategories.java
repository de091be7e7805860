// Stand-in for EMI's VanillaEmiRecipeCategories, written from this project's calls; not the real class.
package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class VanillaEmiRecipeCategories {
	public static final EmiRecipeCategory CRAFTING = new EmiRecipeCategory(ResourceLocation.fromNamespaceAndPath("minecraft", "crafting"));

	private VanillaEmiRecipeCategories() {
	}
}
