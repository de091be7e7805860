// Stand-in for JEI's RecipeType, written from this project's calls; not the real class.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid) {
}
