// Stand-in for NeoForge's EventHooks, written from this project's calls; not the real class.
package net.neoforged.neoforge.event;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EventHooks {
	private EventHooks() {
	}

	/** Other mods hear of each craft through this event; none is loaded beside this mod, so there is no one to tell. */
	public static void firePlayerCraftingEvent(Player player, ItemStack crafted, Container craftMatrix) {
	}
}
