// Stand-in for Minecraft's RecipeHolder, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T>(ResourceLocation id, T value) {
}
