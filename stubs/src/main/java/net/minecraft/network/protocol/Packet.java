// Stand-in for Minecraft's Packet, written from this project's calls; not the real class.
package net.minecraft.network.protocol;

import net.minecraft.world.entity.player.Player;

/** A message from the server, applied on the receiving player's client side. */
public interface Packet {
	void handle(Player client);
}
