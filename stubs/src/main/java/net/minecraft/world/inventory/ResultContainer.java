// Stand-in for Minecraft's ResultContainer, written from this project's calls; not the real class.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/** The one-slot container holding a crafting result. */
public class ResultContainer implements Container {
	private ItemStack result = ItemStack.EMPTY;

	@Override
	public int getContainerSize() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return result.isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot == 0 ? result : ItemStack.EMPTY;
	}

	/** The result is always taken whole. */
	@Override
	public ItemStack removeItem(int slot, int amount) {
		return removeItemNoUpdate(slot);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack taken = getItem(slot);
		if (slot == 0)
			result = ItemStack.EMPTY;
		return taken;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot == 0)
			result = stack;
	}

	@Override
	public void setChanged() {
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		result = ItemStack.EMPTY;
	}

	/** The stand-in keeps no recipe book and no limited-crafting rule, so every player may use every recipe. */
	public boolean setRecipeUsed(Level level, ServerPlayer player, RecipeHolder<?> recipe) {
		return true;
	}

	/** Recipe book unlocks are not kept by the stand-in. */
	public void awardUsedRecipes(Player player, List<ItemStack> items) {
	}
}
