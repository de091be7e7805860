// Stand-in for JEI's IRecipeTransferHandlerHelper, written from this project's calls; not the real class.
package mezz.jei.api.recipe.transfer;

import net.minecraft.network.chat.Component;

public interface IRecipeTransferHandlerHelper {
	/** An error the player is shown, with the tooltip that says why. */
	IRecipeTransferError createUserErrorWithTooltip(Component tooltipMessage);
}
