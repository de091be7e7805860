/*
 * Keeps nine item stacks in the handler's stack list and exposes them through the crafting
 * container interface, so edits made through the handler and through the container both end in
 * setChanged. setChanged either publishes at once or, while batchChanges is running, only records
 * that something changed. publishChanges is the single place that marks the crafter and tells the
 * attached menu. At most one menu is notified at a time: the one given by the latest attachMenu
 * call.
 */
package com.jalletro.stockinstantcraft.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A 3x3 crafting grid backed by an item handler. Every change marks the
 * owning crafter as changed and tells the attached menu via slotsChanged.
 * <p>
 * Changes can be batched: while a batch runs, notifications are held back
 * and sent once when the outermost batch ends.
 */
public class CraftingGrid extends ItemStackHandler implements CraftingContainer {

	public static final int WIDTH = 3;
	public static final int HEIGHT = 3;
	public static final int SIZE = WIDTH * HEIGHT;

	@Nullable
	private final StockCrafterBlockEntity crafter;
	@Nullable
	private AbstractContainerMenu ownerMenu;
	/**
	 * Number of batchChanges calls currently running; zero means changes publish immediately.
	 */
	private int changeBatchDepth;
	/**
	 * Records that at least one change arrived during a batch, so the outermost batch publishes
	 * only if needed.
	 */
	private boolean changedWhileBatched;

	public CraftingGrid(@Nullable StockCrafterBlockEntity crafter) {
		super(SIZE);
		this.crafter = crafter;
	}

	public void attachMenu(AbstractContainerMenu menu) {
		ownerMenu = menu;
	}

	public void detachMenu(AbstractContainerMenu menu) {
		// Clears only when the detaching menu is the attached one, so closing an older menu cannot
		// drop a newer one.
		if (ownerMenu == menu)
			ownerMenu = null;
	}

	@Override
	protected void onContentsChanged(int slot) {
		setChanged();
	}

	@Override
	public int getContainerSize() {
		return SIZE;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : stacks)
			if (!stack.isEmpty())
				return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack removed = ContainerHelper.removeItem(stacks, slot, amount);
		if (!removed.isEmpty())
			setChanged();
		return removed;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		// Takes the whole stack without publishing, so callers must call setChanged themselves.
		return ContainerHelper.takeItem(stacks, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot < 0 || slot >= stacks.size())
			return;
		stacks.set(slot, stack);
		setChanged();
	}

	public void setChanged() {
		// Inside a batch, three setItem calls each set the flag here and lead to a single publish
		// when the batch ends.
		if (changeBatchDepth > 0) {
			changedWhileBatched = true;
			return;
		}
		publishChanges();
	}

	public <T> T batchChanges(Supplier<T> changes) {
		changeBatchDepth++;
		try {
			return changes.get();
		} finally {
			// Runs even if the supplier throws, keeping the depth correct. With nested batches the
			// depth goes 1, 2, 1, 0, and only the return to 0 publishes, once.
			changeBatchDepth--;
			if (changeBatchDepth == 0 && changedWhileBatched) {
				changedWhileBatched = false;
				publishChanges();
			}
		}
	}

	public void batchChanges(Runnable changes) {
		// Wraps the runnable as a supplier returning null, so both forms share one depth counter.
		batchChanges(() -> {
			changes.run();
			return null;
		});
	}

	private void publishChanges() {
		if (crafter != null)
			crafter.setChanged();
		if (ownerMenu != null)
			ownerMenu.slotsChanged(this);
	}

	@Override
	public boolean stillValid(Player player) {
		// A grid with no crafter stays usable for any player.
		return crafter == null || !crafter.isRemoved();
	}

	@Override
	public void clearContent() {
		for (int i = 0; i < stacks.size(); i++)
			stacks.set(i, ItemStack.EMPTY);
		setChanged();
	}

	@Override
	public int getWidth() {
		return WIDTH;
	}

	@Override
	public int getHeight() {
		return HEIGHT;
	}

	@Override
	public List<ItemStack> getItems() {
		return stacks;
	}

	@Override
	public void fillStackedContents(StackedContents contents) {
		for (ItemStack stack : stacks)
			contents.accountSimpleStack(stack);
	}

	/** A copy of the grid with one item per filled slot; empty slots stay empty. */
	public ItemStack[] pattern() {
		ItemStack[] result = new ItemStack[SIZE];
		for (int i = 0; i < SIZE; i++) {
			ItemStack stack = getItem(i);
			// Copies with count 1, so the returned pattern never shares or changes the grid's
			// stacks.
			result[i] = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
		}
		return result;
	}
}
