/*
 * Lets JEI's recipe-transfer button fill the stock crafter grid. cellOptions lays a crafting
 * recipe's ingredients onto grid cells, RecipeLayout picks concrete items, and transferRecipe
 * either returns a missing-ingredients error or, when JEI asks for the real transfer, sends a
 * FillGridPayload to the server.
 */
package com.jalletro.stockinstantcraft.compat.jei;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.compat.RecipeLayout;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.net.ModNetworking;
import com.jalletro.stockinstantcraft.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class StockCrafterTransferHandler implements IRecipeTransferHandler<StockCrafterMenu, RecipeHolder<CraftingRecipe>> {
    /**
     * Supplied by JEI at registration; used only to build the user-facing error.
     */
    private final IRecipeTransferHandlerHelper helper;

    public StockCrafterTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Class<? extends StockCrafterMenu> getContainerClass() {
        return StockCrafterMenu.class;
    }

    @Override
    public Optional<MenuType<StockCrafterMenu>> getMenuType() {
        // JEI pairs this handler with open screens of the registered stock crafter menu type.
        return Optional.of(ModMenus.STOCK_CRAFTER.get());
    }

    @Override
    public RecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(StockCrafterMenu menu, RecipeHolder<CraftingRecipe> recipe,
                                                         IRecipeSlotsView slots, Player player, boolean maxTransfer, boolean doTransfer) {
        // The layout is built from the recipe's own ingredients and the menu's current state.
        List<ItemStack> layout = RecipeLayout.resolve(cellOptions(recipe.value()), menu);
        if (layout.isEmpty()) {
            // A user error makes JEI show the tooltip and block the transfer.
            return helper.createUserErrorWithTooltip(Component.translatable("stockinstantcraft.message.transfer_missing"));
        }
        // JEI also calls this just to check feasibility, with doTransfer false; returning null
        // signals success in both cases.
        if (doTransfer) {
            PacketDistributor.sendToServer(new ModNetworking.FillGridPayload(menu.containerId, layout));
        }
        return null;
    }

    private static List<List<ItemStack>> cellOptions(CraftingRecipe recipe) {
        List<List<ItemStack>> cells = new ArrayList<>(CraftingGrid.SIZE);
        for (int cell = 0; cell < CraftingGrid.SIZE; cell++) {
            cells.add(List.of());
        }
        List<Ingredient> ingredients = recipe.getIngredients();
        if (recipe instanceof ShapedRecipe shaped) {
            int width = shaped.getWidth();
            for (int index = 0; index < ingredients.size(); index++) {
                // Shaped ingredients are row-major in the recipe's own width. Row index / width
                // and column index % width are re-based on the grid width. Example: width 2, index
                // 3 gives row 1, column 1, which is cell 4 for a grid width of 3.
                int cell = (index / width) * CraftingGrid.WIDTH + (index % width);
                // Positions past the last cell are dropped rather than throwing.
                if (cell < cells.size()) {
                    cells.set(cell, List.of(ingredients.get(index).getItems()));
                }
            }
            return cells;
        }
        // Shapeless ingredients fill cells from the first onward, and any beyond the grid size are
        // dropped.
        for (int index = 0; index < ingredients.size() && index < cells.size(); index++) {
            cells.set(index, List.of(ingredients.get(index).getItems()));
        }
        return cells;
    }
}
