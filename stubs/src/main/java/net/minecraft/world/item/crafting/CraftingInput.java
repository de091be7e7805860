// Stand-in for Minecraft's CraftingInput, written from this project's calls; not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The items of a crafting grid, trimmed to the smallest box that holds every occupied cell. */
public final class CraftingInput {
	public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());

	private final int width;
	private final int height;
	private final List<ItemStack> items;

	private CraftingInput(int width, int height, List<ItemStack> items) {
		this.width = width;
		this.height = height;
		this.items = items;
	}

	/** Trims the grid and says where the trimmed box starts in it. */
	public static Positioned ofPositioned(int width, int height, List<ItemStack> items) {
		int left = width, top = height, right = -1, bottom = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (items.get(x + y * width).isEmpty())
					continue;
				left = Math.min(left, x);
				right = Math.max(right, x);
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
			}
		}
		if (right < 0)
			return new Positioned(EMPTY, 0, 0);
		List<ItemStack> trimmed = new ArrayList<>();
		for (int y = top; y <= bottom; y++)
			for (int x = left; x <= right; x++)
				trimmed.add(items.get(x + y * width));
		return new Positioned(new CraftingInput(right - left + 1, bottom - top + 1, trimmed), left, top);
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public ItemStack getItem(int index) {
		return items.get(index);
	}

	public List<ItemStack> items() {
		return items;
	}

	public record Positioned(CraftingInput input, int left, int top) {
	}
}
