// Stand-in for EMI's EmiIngredient, written from this project's calls; not the real class.
package dev.emi.emi.api.stack;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;

/** What a recipe input accepts: one stack, or several that may stand for one another, in an amount. */
public interface EmiIngredient {
	List<EmiStack> getEmiStacks();

	long getAmount();

	boolean isEmpty();

	/** A vanilla ingredient: empty, one stack, or its options. */
	static EmiIngredient of(Ingredient ingredient) {
		List<EmiStack> options = Arrays.stream(ingredient.getItems()).map(EmiStack::of).toList();
		if (options.size() <= 1)
			return options.isEmpty() ? EmiStack.EMPTY : options.getFirst();
		return new EmiIngredient() {
			@Override
			public List<EmiStack> getEmiStacks() {
				return options;
			}

			@Override
			public long getAmount() {
				return 1;
			}

			@Override
			public boolean isEmpty() {
				return false;
			}
		};
	}
}
