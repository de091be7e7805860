// Stand-in for EMI's EmiRecipeCategory, written from this project's calls; not the real class.
package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
	private final ResourceLocation id;

	public EmiRecipeCategory(ResourceLocation id) {
		this.id = id;
	}

	public ResourceLocation getId() {
		return id;
	}
}
