// Stand-in for Minecraft's MinecraftServer, written from this project's calls; not the real class.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final PlayerList playerList = new PlayerList();

	public PlayerList getPlayerList() {
		return playerList;
	}
}
