// Stand-in for Minecraft's client (Minecraft), written from this project's calls; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/** The client of a single-player game: its level, its player, the open screen, and the mouse. */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Font font = new Font();
	private final Window window = new Window();
	@Nullable
	public Level level;
	@Nullable
	public Player player;
	@Nullable
	public Screen screen;
	@Nullable
	private MinecraftServer server;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Starts a new game: the server it plays on and the client's level; no player has joined yet. */
	public void startGame(MinecraftServer server, Level clientLevel) {
		this.server = server;
		this.level = clientLevel;
		this.player = null;
		this.screen = null;
	}

	/** This client's player as the single-player server knows it: the first player to join. */
	public ServerPlayer getServerPlayer() {
		return server.getPlayerList().getPlayers().getFirst();
	}

	public Window getWindow() {
		return window;
	}

	/** The stand-in's window is never focused. */
	public boolean isWindowActive() {
		return false;
	}

	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
		if (screen == null)
			return;
		screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
	}

	/** Host side: draws a frame of the open screen with the mouse at that spot, and returns what was drawn. */
	public GuiGraphics render(int mouseX, int mouseY) {
		GuiGraphics graphics = new GuiGraphics();
		if (screen != null) {
			screen.render(graphics, mouseX, mouseY, 0);
			NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
		}
		return graphics;
	}

	/** Host side: a mouse click on the open screen with those modifier keys held; true when something took it. */
	public boolean click(double mouseX, double mouseY, int button, boolean shift, boolean control) {
		Screen.holdModifiers(shift, control);
		try {
			if (screen == null)
				return false;
			if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button)).isCanceled())
				return true;
			return screen.mouseClicked(mouseX, mouseY, button);
		} finally {
			Screen.holdModifiers(false, false);
		}
	}

	/** Host side: a mouse button let go over the open screen. */
	public boolean release(double mouseX, double mouseY, int button) {
		return screen != null && screen.mouseReleased(mouseX, mouseY, button);
	}

	/** Host side: one client tick of the open screen. */
	public void tick() {
		if (screen != null)
			screen.tick();
	}
}
