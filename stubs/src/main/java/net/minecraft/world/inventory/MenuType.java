// Stand-in for Minecraft's MenuType, written from this project's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/** A kind of menu; the client builds its copy of the menu from the data the server wrote. */
public final class MenuType<T extends AbstractContainerMenu> {
	private final IMenuTypeExtension.IContainerFactory<T> factory;

	public MenuType(IMenuTypeExtension.IContainerFactory<T> factory) {
		this.factory = factory;
	}

	public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
		return factory.create(containerId, inventory, extraData);
	}
}
