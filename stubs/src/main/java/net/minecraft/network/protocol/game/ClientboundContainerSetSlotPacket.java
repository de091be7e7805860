// Stand-in for Minecraft's ClientboundContainerSetSlotPacket, written from this project's calls; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Sets one slot of the client's open menu, when that menu is still the one the server meant. */
public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) implements Packet {
	@Override
	public void handle(Player client) {
		if (client.containerMenu != null && client.containerMenu.containerId == containerId)
			client.containerMenu.setItem(slot, stateId, item.copy());
	}
}
