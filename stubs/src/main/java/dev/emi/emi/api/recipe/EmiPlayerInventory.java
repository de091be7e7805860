// Stand-in for EMI's EmiPlayerInventory, written from this project's calls; not the real class.
package dev.emi.emi.api.recipe;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.world.item.ItemStack;

/** What the player has on hand for crafting, summed by item and components. */
public class EmiPlayerInventory {
	private final List<EmiStack> stacks;

	public EmiPlayerInventory(List<EmiStack> stacks) {
		this.stacks = stacks;
	}

	/**
	 * For each input of the recipe in order: whether what is on hand still covers it after the
	 * inputs before it took their share. An empty input is always covered.
	 */
	public List<Boolean> getCraftAvailability(EmiRecipe recipe) {
		List<ItemStack> onHand = new ArrayList<>();
		long[] amounts = new long[stacks.size()];
		for (EmiStack stack : stacks) {
			int index = indexOf(onHand, stack.getItemStack());
			if (index < 0) {
				index = onHand.size();
				onHand.add(stack.getItemStack());
			}
			amounts[index] += stack.getAmount();
		}
		List<Boolean> available = new ArrayList<>();
		for (EmiIngredient input : recipe.getInputs())
			available.add(input.isEmpty() || take(onHand, amounts, input));
		return available;
	}

	private static boolean take(List<ItemStack> onHand, long[] amounts, EmiIngredient input) {
		for (EmiStack option : input.getEmiStacks()) {
			int index = indexOf(onHand, option.getItemStack());
			if (index >= 0 && amounts[index] >= input.getAmount()) {
				amounts[index] -= input.getAmount();
				return true;
			}
		}
		return false;
	}

	private static int indexOf(List<ItemStack> onHand, ItemStack wanted) {
		for (int i = 0; i < onHand.size(); i++)
			if (ItemStack.isSameItemSameComponents(onHand.get(i), wanted))
				return i;
		return -1;
	}
}
