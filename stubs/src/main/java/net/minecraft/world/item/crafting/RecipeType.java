// Stand-in for Minecraft's RecipeType, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

public record RecipeType<T>(String name) {
	public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
}
