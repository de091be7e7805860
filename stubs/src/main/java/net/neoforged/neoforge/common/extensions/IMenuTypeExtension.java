// Stand-in for NeoForge's IMenuTypeExtension, written from this project's calls; not the real class.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IMenuTypeExtension {
	/** A menu type whose client copy is built from the extra data the server wrote on opening. */
	static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
		return new MenuType<>(factory);
	}

	interface IContainerFactory<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData);
	}
}
