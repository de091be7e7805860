// Stand-in for Minecraft's StackedContents, written from this project's calls; not the real class.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Counts of the items on hand, by item, as the recipe book reads them. */
public class StackedContents {
	private final Map<Item, Integer> counts = new HashMap<>();

	public void accountSimpleStack(ItemStack stack) {
		if (!stack.isEmpty())
			counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
	}
}
