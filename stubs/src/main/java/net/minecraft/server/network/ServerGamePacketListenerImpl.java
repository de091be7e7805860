// Stand-in for Minecraft's ServerGamePacketListenerImpl, written from this project's calls; not the real class.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;

/** A player's connection. Both sides run in one process, so a packet is applied to the client player at once. */
public class ServerGamePacketListenerImpl {
	private final Player client;

	public ServerGamePacketListenerImpl(Player client) {
		this.client = client;
	}

	public void send(Packet packet) {
		packet.handle(client);
	}
}
