// Stand-in for Minecraft's Ingredient, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The items a recipe accepts in one place; the empty ingredient stands for a blank cell. */
public final class Ingredient {
	public static final Ingredient EMPTY = new Ingredient(new Item[0]);

	private final Item[] items;

	private Ingredient(Item[] items) {
		this.items = items;
	}

	public static Ingredient of(Item... items) {
		return new Ingredient(items);
	}

	public ItemStack[] getItems() {
		return Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
	}

	public boolean isEmpty() {
		return items.length == 0;
	}

	public boolean test(ItemStack stack) {
		return isEmpty() ? stack.isEmpty() : Arrays.asList(items).contains(stack.getItem());
	}
}
