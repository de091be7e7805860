// Stand-in for JEI's IModPlugin, written from this project's calls; not the real class.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
	ResourceLocation getPluginUid();

	default void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
	}
}
