// Stand-in for NeoForge's PlayerMainInvWrapper, written from this project's calls; not the real class.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.items.ItemStackHandler;

/** The player's 36 main slots as an item handler, working on the inventory's own list. */
public class PlayerMainInvWrapper extends ItemStackHandler {
	public PlayerMainInvWrapper(Inventory inventory) {
		super(inventory.items);
	}
}
