// Stand-in for Minecraft's Item, written from this project's calls; not the real class.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** An item type: its max stack size, an optional crafting remainder, and a name taken from its id. */
public class Item {
	private final int maxStackSize;
	@Nullable
	private final Item craftingRemainder;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.craftingRemainder = properties.craftingRemainder;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	@Nullable
	public Item getCraftingRemainingItem() {
		return craftingRemainder;
	}

	public String getDescriptionId() {
		ResourceLocation id = Registries.ITEM.getKey(this);
		return "item." + id.getNamespace() + "." + id.getPath();
	}

	/** The translated name; without a lang entry, the id's path in words ("oak_planks" reads "Oak Planks"). */
	public Component getName(ItemStack stack) {
		String path = getDescriptionId().substring(getDescriptionId().lastIndexOf('.') + 1);
		String words = Arrays.stream(path.split("_"))
			.map(word -> word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1))
			.collect(Collectors.joining(" "));
		return Component.translatableWithFallback(getDescriptionId(), words);
	}

	public static class Properties {
		private int maxStackSize = 64;
		@Nullable
		private Item craftingRemainder;

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Properties craftRemainder(Item remainder) {
			this.craftingRemainder = remainder;
			return this;
		}
	}
}
