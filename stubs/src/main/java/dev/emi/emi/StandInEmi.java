// Stand-in for EMI's runtime, written from this project's calls; not the real EMI.
package dev.emi.emi;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.Nullable;

/** Keeps the recipe handlers that plugins register, and uses one as EMI's fill button would. */
public final class StandInEmi {
	private static final Map<MenuType<?>, StandardRecipeHandler<?>> HANDLERS = new HashMap<>();

	private StandInEmi() {
	}

	/** Called by the loader for each @EmiEntrypoint. */
	public static void load(EmiPlugin plugin) {
		plugin.register(new EmiRegistry() {
			@Override
			public <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, StandardRecipeHandler<T> handler) {
				HANDLERS.put(type, handler);
			}
		});
	}

	/** Host side: the handler registered for a menu type, or null. */
	@Nullable
	public static StandardRecipeHandler<?> handlerFor(MenuType<?> type) {
		return HANDLERS.get(type);
	}

	/** EMI's view of a crafting recipe: shaped inputs in their 3 × 3 grid cells, shapeless ones in order. */
	public static EmiRecipe recipe(RecipeHolder<CraftingRecipe> recipe) {
		List<Ingredient> ingredients = recipe.value().getIngredients();
		List<EmiIngredient> inputs = new ArrayList<>();
		if (recipe.value() instanceof ShapedRecipe shaped) {
			inputs.addAll(Collections.nCopies(9, EmiStack.EMPTY));
			for (int i = 0; i < ingredients.size(); i++)
				inputs.set(i / shaped.getWidth() * 3 + i % shaped.getWidth(), EmiIngredient.of(ingredients.get(i)));
		} else {
			ingredients.forEach(ingredient -> inputs.add(EmiIngredient.of(ingredient)));
		}
		return new CraftingEmiRecipe(VanillaEmiRecipeCategories.CRAFTING, inputs);
	}

	/** Host side: the fill button on the open screen; true when the handler filled (or asked to fill) the grid. */
	@SuppressWarnings("unchecked")
	public static boolean craft(EmiRecipe recipe) {
		StandardRecipeHandler<AbstractContainerMenu> handler = handlerForScreen();
		EmiCraftContext<AbstractContainerMenu> context = context(handler);
		return handler.supportsRecipe(recipe) && handler.canCraft(recipe, context) && handler.craft(recipe, context);
	}

	/** Host side: the fill button's tooltip on the open screen. */
	public static List<ClientTooltipComponent> tooltip(EmiRecipe recipe) {
		StandardRecipeHandler<AbstractContainerMenu> handler = handlerForScreen();
		return handler.getTooltip(recipe, context(handler));
	}

	@SuppressWarnings("unchecked")
	private static StandardRecipeHandler<AbstractContainerMenu> handlerForScreen() {
		StandardRecipeHandler<?> handler = HANDLERS.get(screen().getMenu().getType());
		if (handler == null)
			throw new IllegalStateException("No recipe handler for the open menu");
		return (StandardRecipeHandler<AbstractContainerMenu>) handler;
	}

	/** The context EMI builds for the open screen, with what the handler counts as on hand. */
	private static EmiCraftContext<AbstractContainerMenu> context(StandardRecipeHandler<AbstractContainerMenu> handler) {
		return new EmiCraftContext<>(screen(), handler.getInventory(screen()));
	}

	@SuppressWarnings("unchecked")
	private static AbstractContainerScreen<AbstractContainerMenu> screen() {
		return (AbstractContainerScreen<AbstractContainerMenu>) Minecraft.getInstance().screen;
	}

	private record CraftingEmiRecipe(EmiRecipeCategory getCategory, List<EmiIngredient> getInputs) implements EmiRecipe {
	}
}
