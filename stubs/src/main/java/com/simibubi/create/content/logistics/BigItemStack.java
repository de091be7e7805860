// Stand-in for Create's BigItemStack, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics;

import net.minecraft.world.item.ItemStack;

/** An item with a count that may pass its stack size. */
public class BigItemStack {
	public ItemStack stack;
	public int count;

	public BigItemStack(ItemStack stack, int count) {
		this.stack = stack;
		this.count = count;
	}
}
