// Stand-in for Minecraft's ServerPlayer, written from this project's calls; not the real class.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

/** A player on the server, paired with the same player on its client side. */
public class ServerPlayer extends Player {
	/** The same player as its client sees it: the client level, its own inventory copy and menu copy. */
	public final Player client;
	public final ServerGamePacketListenerImpl connection;
	private int containerCounter;
	@Nullable
	private Component lastMessage;

	/** Joins the level's server; the first player to join is the one this process's client shows. */
	public ServerPlayer(ServerLevel level) {
		super(level, UUID.randomUUID());
		client = new Player(Minecraft.getInstance().level, getUUID());
		connection = new ServerGamePacketListenerImpl(client);
		level.getServer().getPlayerList().getPlayers().add(this);
		if (Minecraft.getInstance().player == null)
			Minecraft.getInstance().player = client;
	}

	/**
	 * Closes what is open, creates the menu here, then the client's copy from the extra data, opens
	 * the screen registered for the menu's type when this is the shown player, and sends the contents.
	 */
	public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
		if (containerMenu != null)
			closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		extraData.accept(buffer);
		AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, client.getInventory(), buffer);
		containerMenu = menu;
		client.containerMenu = clientMenu;
		if (client == Minecraft.getInstance().player)
			Minecraft.getInstance().setScreen(MenuScreens.create(menu.getType(), clientMenu, client.getInventory(), provider.getDisplayName()));
		menu.setSynchronizer(this);
	}

	/** Closes the menu on both sides, as the close packet would. */
	@Override
	public void closeContainer() {
		super.closeContainer();
		client.closeContainer();
		if (client == Minecraft.getInstance().player)
			Minecraft.getInstance().setScreen(null);
	}

	public void displayClientMessage(Component message, boolean overlay) {
		lastMessage = message;
	}

	/** Host side: the last message shown to this player. */
	@Nullable
	public Component getLastMessage() {
		return lastMessage;
	}

	public boolean canInteractWithBlock(BlockPos pos, double distance) {
		return blockPosition().distSqr(pos) <= distance * distance;
	}
}
