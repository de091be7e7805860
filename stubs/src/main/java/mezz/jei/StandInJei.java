// Stand-in for JEI's runtime, written from this project's calls; not the real JEI.
package mezz.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

/** Keeps the transfer handlers that plugins register, and runs one as JEI's transfer button would. */
public final class StandInJei {
	private static final List<Registered> HANDLERS = new ArrayList<>();

	private StandInJei() {
	}

	/** Called by the loader for each @JeiPlugin. */
	public static void load(IModPlugin plugin) {
		plugin.registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
			@Override
			public IRecipeTransferHandlerHelper getTransferHelper() {
				return UserError::new;
			}

			@Override
			public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> recipeType) {
				HANDLERS.add(new Registered(handler, recipeType));
			}
		});
	}

	/** Host side: the handler registered for the menu's class and crafting recipes, or null. */
	@Nullable
	@SuppressWarnings("unchecked")
	public static IRecipeTransferHandler<AbstractContainerMenu, Object> handlerFor(AbstractContainerMenu menu) {
		for (Registered registered : HANDLERS) {
			if (registered.recipeType().equals(RecipeTypes.CRAFTING) && registered.handler().getContainerClass().isInstance(menu)
				&& registered.handler().getMenuType().map(type -> type == menu.getType()).orElse(true))
				return (IRecipeTransferHandler<AbstractContainerMenu, Object>) registered.handler();
		}
		return null;
	}

	/**
	 * Host side: the shown player presses JEI's transfer button (doTransfer) for a crafting recipe,
	 * or JEI checks whether it may. Returns the handler's error, or null when the transfer is allowed.
	 */
	@Nullable
	public static IRecipeTransferError transfer(RecipeHolder<CraftingRecipe> recipe, boolean doTransfer) {
		Player player = Minecraft.getInstance().player;
		IRecipeTransferHandler<AbstractContainerMenu, Object> handler = handlerFor(player.containerMenu);
		if (handler == null)
			throw new IllegalStateException("No transfer handler for the open menu");
		return handler.transferRecipe(player.containerMenu, recipe, new IRecipeSlotsView() { }, player, false, doTransfer);
	}

	/** An error shown to the player, with its tooltip. */
	public record UserError(Component tooltip) implements IRecipeTransferError {
	}

	private record Registered(IRecipeTransferHandler<?, ?> handler, RecipeType<?> recipeType) {
	}
}
