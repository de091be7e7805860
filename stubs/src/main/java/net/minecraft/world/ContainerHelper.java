// Stand-in for Minecraft's ContainerHelper, written from this project's calls; not the real class.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
	private ContainerHelper() {
	}

	/** Splits up to {@code amount} items off the stack in the slot; out-of-range slots give nothing. */
	public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
		return slot >= 0 && slot < stacks.size() && amount > 0 ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
	}

	/** Empties the slot and returns what it held. */
	public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
		return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
	}
}
