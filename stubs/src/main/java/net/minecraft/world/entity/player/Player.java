// Stand-in for Minecraft's Player, written from this project's calls; not the real class.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A player in one level, with an inventory and the menu open on its side. */
public class Player {
	private final Level level;
	private final Inventory inventory = new Inventory(this);
	private final UUID uuid;
	/** The open menu, or null when only the inventory is open. */
	@Nullable
	public AbstractContainerMenu containerMenu;

	public Player(Level level, UUID uuid) {
		this.level = level;
		this.uuid = uuid;
	}

	public Level level() {
		return level;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public UUID getUUID() {
		return uuid;
	}

	/** The stand-in's players stand at the origin; nothing moves them. */
	public BlockPos blockPosition() {
		return BlockPos.ZERO;
	}

	public void closeContainer() {
		if (containerMenu != null)
			containerMenu.removed(this);
		containerMenu = null;
	}
}
