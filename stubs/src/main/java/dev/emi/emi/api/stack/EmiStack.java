// Stand-in for EMI's EmiStack, written from this project's calls; not the real class.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** An item with an amount. */
public final class EmiStack implements EmiIngredient {
	public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY, 0);

	private final ItemStack stack;
	private final long amount;

	private EmiStack(ItemStack stack, long amount) {
		this.stack = stack;
		this.amount = amount;
	}

	public static EmiStack of(ItemStack stack) {
		return of(stack, stack.getCount());
	}

	public static EmiStack of(ItemStack stack, long amount) {
		return stack.isEmpty() ? EMPTY : new EmiStack(stack.copyWithCount(1), amount);
	}

	public ItemStack getItemStack() {
		return stack.copyWithCount((int) Math.min(Integer.MAX_VALUE, amount));
	}

	public Component getName() {
		return stack.getHoverName();
	}

	@Override
	public List<EmiStack> getEmiStacks() {
		return List.of(this);
	}

	@Override
	public long getAmount() {
		return amount;
	}

	@Override
	public boolean isEmpty() {
		return stack.isEmpty() || amount <= 0;
	}
}
