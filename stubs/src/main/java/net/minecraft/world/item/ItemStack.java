// Stand-in for Minecraft's ItemStack, written from this project's calls; not the real class.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A count of one item, with its data components as a plain map of names to values. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	/** Writes the item's id ("" when empty), its count and its components; reads them back into a new stack. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
		@Override
		public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
			buffer.write(stack.isEmpty() ? "" : Registries.ITEM.getKey(stack.item).toString());
			buffer.write(stack.count);
			buffer.write(new LinkedHashMap<>(stack.components));
		}

		@Override
		public ItemStack decode(RegistryFriendlyByteBuf buffer) {
			String id = buffer.read();
			int count = buffer.read();
			Map<String, String> components = buffer.read();
			if (id.isEmpty())
				return EMPTY;
			ItemStack stack = new ItemStack(Registries.ITEM.get(parseId(id)), count);
			stack.components.putAll(components);
			return stack;
		}
	};

	@Nullable
	private final Item item;
	private int count;
	private final Map<String, String> components = new LinkedHashMap<>();

	public ItemStack(@Nullable Item item) {
		this(item, 1);
	}

	public ItemStack(@Nullable Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	/** The item, or null for an empty stack. */
	@Nullable
	public Item getItem() {
		return isEmpty() ? null : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public int getMaxStackSize() {
		return isEmpty() ? 64 : item.getDefaultMaxStackSize();
	}

	/** Sets a data component; the host uses it to make stacks that differ only in their data. */
	public ItemStack set(String component, String value) {
		components.put(component, value);
		return this;
	}

	public ItemStack copy() {
		return copyWithCount(count);
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	/** Takes up to {@code amount} items out of this stack into a new one. */
	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public static boolean isSameItem(ItemStack first, ItemStack second) {
		return first.getItem() == second.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return isSameItem(first, second) && (first.isEmpty() || first.components.equals(second.components));
	}

	/** Same item, components and count. */
	public static boolean matches(ItemStack first, ItemStack second) {
		return isSameItemSameComponents(first, second) && first.getCount() == second.getCount();
	}

	public Tag save(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", Registries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag data = new CompoundTag();
		components.forEach(data::putString);
		tag.put("components", data);
		return tag;
	}

	/** The saved stack, or nothing when the tag names no known item. */
	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		if (!(tag instanceof CompoundTag compound) || !compound.contains("id"))
			return Optional.empty();
		Item item = Registries.ITEM.get(parseId(compound.getString("id")));
		if (item == null)
			return Optional.empty();
		ItemStack stack = new ItemStack(item, compound.getInt("count"));
		CompoundTag data = compound.getCompound("components");
		for (String key : data.getAllKeys())
			stack.components.put(key, data.getString(key));
		return Optional.of(stack);
	}

	private static ResourceLocation parseId(String id) {
		int colon = id.indexOf(':');
		return ResourceLocation.fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
	}

	public Component getHoverName() {
		return item.getName(this);
	}

	/** Crafting statistics and advancements are not kept by the stand-in, so there is nothing to record. */
	public void onCraftedBy(Level level, Player player, int amount) {
	}

	/** No feature flags exist in the stand-in, so every item is enabled. */
	public boolean isItemEnabled(FeatureFlagSet enabledFeatures) {
		return true;
	}

	@Override
	public String toString() {
		return isEmpty() ? "empty" : getCount() + " " + getHoverName().getString();
	}
}
