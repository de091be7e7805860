// Stand-in for Minecraft's PlayerList, written from this project's calls; not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** The players on the server; the first one is the player of this process's client. */
public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> getPlayers() {
		return players;
	}
}
