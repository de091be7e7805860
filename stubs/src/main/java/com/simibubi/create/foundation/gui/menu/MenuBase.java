// Stand-in for Create's MenuBase, written from this project's calls; not the real class.
package com.simibubi.create.foundation.gui.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

/** A menu about one holder, usually a block entity: the server hands it in, the client reads it from the extra data. */
public abstract class MenuBase<T> extends AbstractContainerMenu {
	public Inventory playerInventory;
	public T contentHolder;

	protected MenuBase(MenuType<?> type, int id, Inventory inventory, RegistryFriendlyByteBuf extraData) {
		super(type, id);
		init(inventory, createOnClient(extraData));
	}

	protected MenuBase(MenuType<?> type, int id, Inventory inventory, T contentHolder) {
		super(type, id);
		init(inventory, contentHolder);
	}

	private void init(Inventory inventory, T contentHolder) {
		this.playerInventory = inventory;
		this.contentHolder = contentHolder;
		addSlots();
	}

	protected abstract T createOnClient(RegistryFriendlyByteBuf extraData);

	protected abstract void addSlots();

	/** The 27 inventory slots in three rows from (x, y), then the 9 hotbar slots below them. */
	protected void addPlayerSlots(int x, int y) {
		for (int row = 0; row < 3; row++)
			for (int column = 0; column < 9; column++)
				addSlot(new Slot(playerInventory, 9 + row * 9 + column, x + column * 18, y + row * 18));
		for (int column = 0; column < 9; column++)
			addSlot(new Slot(playerInventory, column, x + column * 18, y + 58));
	}
}
