// Stand-in for NeoForge's ItemStackHandler, written from this project's calls; not the real class.
package net.neoforged.neoforge.items;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Item slots in a list, each holding up to its item's stack size. */
public class ItemStackHandler implements IItemHandler {
	protected NonNullList<ItemStack> stacks;

	public ItemStackHandler(int size) {
		this(NonNullList.withSize(size, ItemStack.EMPTY));
	}

	public ItemStackHandler(NonNullList<ItemStack> stacks) {
		this.stacks = stacks;
	}

	@Override
	public int getSlots() {
		return stacks.size();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return stacks.get(slot);
	}

	/** Stores a copy, so the caller's stack is never held by the handler. */
	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.isEmpty())
			return ItemStack.EMPTY;
		ItemStack existing = stacks.get(slot);
		if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack))
			return stack;
		// Unlike NeoForge's handler, room here ignores any slot limit (64 there by default), and
		// no isItemValid check is made.
		int room = stack.getMaxStackSize() - existing.getCount();
		int moved = Math.min(room, stack.getCount());
		if (moved <= 0)
			return stack;
		if (!simulate) {
			stacks.set(slot, stack.copyWithCount(existing.getCount() + moved));
			onContentsChanged(slot);
		}
		return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		// NeoForge also caps an extraction at the item's max stack size; this stub does not.
		int moved = Math.min(amount, existing.getCount());
		if (moved <= 0)
			return ItemStack.EMPTY;
		if (!simulate) {
			stacks.set(slot, moved == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - moved));
			onContentsChanged(slot);
		}
		return existing.copyWithCount(moved);
	}

	protected void onContentsChanged(int slot) {
	}

	public CompoundTag serializeNBT(HolderLookup.Provider registries) {
		ListTag items = new ListTag();
		for (int slot = 0; slot < stacks.size(); slot++) {
			if (stacks.get(slot).isEmpty())
				continue;
			CompoundTag item = (CompoundTag) stacks.get(slot).save(registries);
			item.putInt("Slot", slot);
			items.add(item);
		}
		CompoundTag tag = new CompoundTag();
		tag.put("Items", items);
		tag.putInt("Size", stacks.size());
		return tag;
	}

	/** Replaces every slot with the saved contents; slots the tag leaves out are emptied. */
	public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
		stacks = NonNullList.withSize(tag.contains("Size") ? tag.getInt("Size") : stacks.size(), ItemStack.EMPTY);
		ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
		for (int i = 0; i < items.size(); i++) {
			CompoundTag item = items.getCompound(i);
			int slot = item.getInt("Slot");
			if (slot >= 0 && slot < stacks.size())
				ItemStack.parse(registries, item).ifPresent(stack -> stacks.set(slot, stack));
		}
	}
}
