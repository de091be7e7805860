// Stand-in for Minecraft's AbstractContainerMenu, written from this project's calls; not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * A menu's slots and the stack on the cursor. On the server it remembers what the client last
 * saw of each slot, and broadcastChanges sends the slots that differ to the player's client.
 */
public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
	public final int containerId;
	@Nullable
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack remoteCarried = ItemStack.EMPTY;
	private int stateId;
	@Nullable
	private ServerPlayer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		remoteSlots.add(ItemStack.EMPTY);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	public int incrementStateId() {
		stateId = stateId + 1 & 32767;
		return stateId;
	}

	public void setRemoteSlot(int slot, ItemStack stack) {
		remoteSlots.set(slot, stack.copy());
	}

	public void setItem(int slot, int stateId, ItemStack stack) {
		getSlot(slot).set(stack);
		this.stateId = stateId;
	}

	public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
		for (int slot = 0; slot < items.size(); slot++)
			getSlot(slot).set(items.get(slot));
		this.carried = carried;
		this.stateId = stateId;
	}

	/** Ties this server menu to the player whose client shows it, and sends it the whole contents. */
	public void setSynchronizer(ServerPlayer player) {
		synchronizer = player;
		List<ItemStack> items = new ArrayList<>();
		for (int slot = 0; slot < slots.size(); slot++) {
			remoteSlots.set(slot, slots.get(slot).getItem().copy());
			items.add(remoteSlots.get(slot).copy());
		}
		remoteCarried = carried.copy();
		int state = incrementStateId();
		ItemStack carriedCopy = carried.copy();
		sendToRemote(menu -> menu.initializeContents(state, items, carriedCopy));
	}

	public void broadcastChanges() {
		if (synchronizer == null)
			return;
		for (int slot = 0; slot < slots.size(); slot++) {
			ItemStack current = slots.get(slot).getItem();
			if (!ItemStack.matches(remoteSlots.get(slot), current)) {
				setRemoteSlot(slot, current);
				synchronizer.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), slot, current.copy()));
			}
		}
		if (!ItemStack.matches(remoteCarried, carried)) {
			remoteCarried = carried.copy();
			ItemStack carriedCopy = carried.copy();
			sendToRemote(menu -> menu.setCarried(carriedCopy));
		}
	}

	private void sendToRemote(Consumer<AbstractContainerMenu> change) {
		synchronizer.connection.send(client -> {
			if (client.containerMenu != null && client.containerMenu.containerId == containerId)
				change.accept(client.containerMenu);
		});
	}

	public void slotsChanged(Container container) {
		broadcastChanges();
	}

	/** On the server, what was left on the cursor goes back into the player's inventory. */
	public void removed(Player player) {
		if (player instanceof ServerPlayer && !carried.isEmpty())
			player.getInventory().placeItemBackInInventory(carried);
		carried = ItemStack.EMPTY;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	/** A left (button 0) or right (button 1) pick-up click, a shift-click or a double-click, on the slot with that index. */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		if (slotId < 0 || slotId >= slots.size())
			return;
		Slot slot = slots.get(slotId);
		if (clickType == ClickType.QUICK_MOVE) {
			// Repeats while the slot still holds what was moved, so a move that only partly fit is tried again.
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved))
				moved = quickMoveStack(player, slotId);
			return;
		}
		if (clickType == ClickType.PICKUP_ALL) {
			// Gathers stacks like the carried one from every slot onto the cursor, as far as it holds.
			for (Slot from : slots) {
				int room = carried.getMaxStackSize() - carried.getCount();
				if (room <= 0 || carried.isEmpty() || !ItemStack.isSameItemSameComponents(from.getItem(), carried))
					continue;
				ItemStack taken = from.remove(Math.min(room, from.getItem().getCount()));
				carried.grow(taken.getCount());
				from.onTake(player, taken);
			}
			return;
		}
		if (clickType != ClickType.PICKUP || button > 1)
			return;
		ItemStack inSlot = slot.getItem();
		if (carried.isEmpty()) {
			if (inSlot.isEmpty())
				return;
			carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
			slot.onTake(player, carried);
		} else if (slot.mayPlace(carried)) {
			if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
				int placed = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
				if (placed <= 0)
					return;
				if (inSlot.isEmpty()) {
					slot.set(carried.split(placed));
				} else {
					inSlot.grow(placed);
					carried.shrink(placed);
					slot.setChanged();
				}
			} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
				slot.set(carried);
				carried = inSlot;
			}
		} else if (ItemStack.isSameItemSameComponents(inSlot, carried) && inSlot.getCount() + carried.getCount() <= carried.getMaxStackSize()) {
			ItemStack taken = slot.remove(inSlot.getCount());
			carried.grow(taken.getCount());
			slot.onTake(player, taken);
		}
	}

	/** Merges into matching stacks first, then fills empty slots, over [start, end), from the end when reverse. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2; pass++) {
			for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
				Slot slot = slots.get(reverse ? end - 1 - step : start + step);
				ItemStack inSlot = slot.getItem();
				int room = Math.min(slot.getMaxStackSize(stack) - inSlot.getCount(), stack.getCount());
				if (room <= 0 || !slot.mayPlace(stack))
					continue;
				if (pass == 0 && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, stack)) {
					inSlot.grow(room);
					stack.shrink(room);
					slot.setChanged();
					moved = true;
				} else if (pass == 1 && inSlot.isEmpty()) {
					slot.set(stack.split(room));
					moved = true;
				}
			}
		}
		return moved;
	}
}
