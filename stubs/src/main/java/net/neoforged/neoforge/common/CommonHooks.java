// Stand-in for NeoForge's CommonHooks, written from this project's calls; not the real class.
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public final class CommonHooks {
	private static final ThreadLocal<Player> CRAFTING_PLAYER = new ThreadLocal<>();

	private CommonHooks() {
	}

	/** The player crafting right now, for recipes that ask; null when nobody is. */
	public static void setCraftingPlayer(@Nullable Player player) {
		CRAFTING_PLAYER.set(player);
	}
}
