// Stand-in for NeoForge's ItemHandlerHelper, written from this project's calls; not the real class.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
	private ItemHandlerHelper() {
	}

	/** Tops up stacks of the same item first, then fills empty slots; returns what did not fit. */
	public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
		ItemStack remainder = stack;
		for (int pass = 0; pass < 2; pass++) {
			for (int slot = 0; slot < handler.getSlots() && !remainder.isEmpty(); slot++) {
				ItemStack inSlot = handler.getStackInSlot(slot);
				if (pass == 0 ? !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, remainder) : inSlot.isEmpty())
					remainder = handler.insertItem(slot, remainder, simulate);
			}
		}
		return remainder;
	}
}
