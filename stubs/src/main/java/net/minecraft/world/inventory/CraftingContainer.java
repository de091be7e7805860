// Stand-in for Minecraft's CraftingContainer, written from this project's calls; not the real class.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public interface CraftingContainer extends Container {
	int getWidth();

	int getHeight();

	List<ItemStack> getItems();

	void fillStackedContents(StackedContents contents);

	default CraftingInput asCraftInput() {
		return asPositionedCraftInput().input();
	}

	default CraftingInput.Positioned asPositionedCraftInput() {
		return CraftingInput.ofPositioned(getWidth(), getHeight(), getItems());
	}
}
