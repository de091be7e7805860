// Stand-in for Minecraft's ResultSlot, written from this project's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** The crafting result; taking it uses up one of each grid item and puts the recipe's remainders back. */
public class ResultSlot extends Slot {
	private final CraftingContainer craftSlots;

	public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
		super(container, slot, x, y);
		this.craftSlots = craftSlots;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return false;
	}

	/**
	 * Minecraft's ResultSlot first records crafting statistics and recipe unlocks here; this stub
	 * skips that step.
	 */
	@Override
	public void onTake(Player player, ItemStack stack) {
		CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
		CraftingInput input = positioned.input();
		Level level = player.level();
		NonNullList<ItemStack> remainders = level.getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, level);
		for (int y = 0; y < input.height(); y++) {
			for (int x = 0; x < input.width(); x++) {
				int slot = x + positioned.left() + (y + positioned.top()) * craftSlots.getWidth();
				if (!craftSlots.getItem(slot).isEmpty())
					craftSlots.removeItem(slot, 1);
				ItemStack remainder = remainders.get(x + y * input.width());
				if (remainder.isEmpty())
					continue;
				ItemStack inSlot = craftSlots.getItem(slot);
				// Minecraft merges a matching remainder regardless of stack size; here an overfull
				// one goes to the inventory.
				if (inSlot.isEmpty())
					craftSlots.setItem(slot, remainder);
				else if (ItemStack.isSameItemSameComponents(inSlot, remainder) && inSlot.getCount() + remainder.getCount() <= inSlot.getMaxStackSize()) {
					inSlot.grow(remainder.getCount());
					craftSlots.setItem(slot, inSlot);
				} else
					player.getInventory().placeItemBackInInventory(remainder);
			}
		}
	}
}
