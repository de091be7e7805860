// Stand-in for Minecraft's ServerLevel, written from this project's calls; not the real class.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** The server's level. Creating one starts a new single-player game: a server and its client's level. */
public class ServerLevel extends Level {
	private final MinecraftServer server = new MinecraftServer();

	public ServerLevel() {
		super(false, null);
		Minecraft.getInstance().startGame(server, new Level(true, this));
	}

	public MinecraftServer getServer() {
		return server;
	}
}
