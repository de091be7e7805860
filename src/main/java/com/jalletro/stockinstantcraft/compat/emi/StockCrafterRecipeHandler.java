/*
 * Connects EMI's recipe-fill button to the stock crafter menu. The inventory EMI checks combines
 * the menu's slots with the crafter's network stock snapshot. Vanilla crafting recipes are turned
 * into a grid layout through RecipeLayout. canCraft and craft each recompute that layout, and
 * craft sends it to the server as a FillGridPayload rather than moving items on the client.
 * getTooltip lists the missing ingredients when no layout can be found.
 */
package com.jalletro.stockinstantcraft.compat.emi;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.compat.RecipeLayout;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.net.ModNetworking;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class StockCrafterRecipeHandler implements StandardRecipeHandler<StockCrafterMenu> {
    @Override
    public List<Slot> getInputSources(StockCrafterMenu menu) {
        List<Slot> slots = new ArrayList<>();
        // End index is exclusive, so this spans the grid slots through the inventory slots,
        // matching the range RecipeLayout counts.
        for (int index = StockCrafterMenu.GRID_FIRST_SLOT; index < StockCrafterMenu.INVENTORY_END_SLOT; index++) {
            slots.add(menu.getSlot(index));
        }
        return slots;
    }

    /**
     * Feeds EMI both slot contents and network stock, so its availability marks reflect items the
     * crafter can pull, not just what the player holds.
     */
    public EmiPlayerInventory getInventory(AbstractContainerScreen<StockCrafterMenu> screen) {
        StockCrafterMenu menu = screen.getMenu();
        List<EmiStack> available = new ArrayList<>();
        for (Slot slot : getInputSources(menu)) {
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                available.add(EmiStack.of(stack, stack.getCount()));
            }
        }
        StockCrafterBlockEntity crafter = menu.crafter();
        InventorySummary stock = crafter == null ? null : crafter.getLastClientsideStockSnapshotAsSummary();
        if (stock != null) {
            for (List<BigItemStack> entries : stock.getItemMap().values()) {
                for (BigItemStack entry : entries) {
                    // Stock entries that are empty or have no positive count are not offered.
                    if (!entry.stack.isEmpty() && entry.count > 0) {
                        available.add(EmiStack.of(entry.stack, entry.count));
                    }
                }
            }
        }
        return new EmiPlayerInventory(available);
    }

    @Override
    public List<Slot> getCraftingSlots(StockCrafterMenu menu) {
        List<Slot> slots = new ArrayList<>();
        // Stops before INVENTORY_FIRST_SLOT, so only the grid slots count as crafting slots.
        for (int index = StockCrafterMenu.GRID_FIRST_SLOT; index < StockCrafterMenu.INVENTORY_FIRST_SLOT; index++) {
            slots.add(menu.getSlot(index));
        }
        return slots;
    }

    @Override
    public boolean supportsRecipe(EmiRecipe recipe) {
        EmiRecipeCategory crafting = VanillaEmiRecipeCategories.CRAFTING;
        // Matched by category id; the null check keeps an uninitialised vanilla category from
        // throwing.
        return crafting != null && recipe.getCategory().getId().equals(crafting.getId());
    }

    @Override
    public boolean canCraft(EmiRecipe recipe, EmiCraftContext<StockCrafterMenu> context) {
        // Craftable exactly when RecipeLayout can assign every non-empty cell.
        return !layoutFor(recipe, context.getScreenHandler()).isEmpty();
    }

    @Override
    public boolean craft(EmiRecipe recipe, EmiCraftContext<StockCrafterMenu> context) {
        List<ItemStack> layout = layoutFor(recipe, context.getScreenHandler());
        if (layout.isEmpty()) {
            return false;
        }
        // The client only requests the fill; the server receives the layout with the container id
        // to find the open menu.
        PacketDistributor.sendToServer(new ModNetworking.FillGridPayload(context.getScreenHandler().containerId, layout));
        return true;
    }

    @Override
    public List<ClientTooltipComponent> getTooltip(EmiRecipe recipe, EmiCraftContext<StockCrafterMenu> context) {
        // No tooltip when the recipe can be filled.
        if (canCraft(recipe, context)) {
            return List.of();
        }
        List<Boolean> availability = context.getInventory().getCraftAvailability(recipe);
        List<EmiIngredient> inputs = recipe.getInputs();
        Map<String, MissingIngredient> missing = new LinkedHashMap<>();
        for (int index = 0; index < inputs.size(); index++) {
            EmiIngredient ingredient = inputs.get(index);
            // An input counts as missing if EMI marks it unavailable or the availability list is
            // shorter than the inputs.
            if (!ingredient.isEmpty() && (index >= availability.size() || !availability.get(index))) {
                List<EmiStack> options = ingredient.getEmiStacks().stream().filter(stack -> !stack.isEmpty()).toList();
                if (options.isEmpty()) {
                    continue;
                }
                // Uses the first option's name; several alternatives are wrapped in the
                // "equivalent" message.
                Component name = options.getFirst().getName();
                if (options.size() > 1) {
                    name = Component.translatable("stockinstantcraft.message.transfer_missing_equivalent", name);
                }
                // Keyed by rendered text, so inputs with the same displayed name merge and keep
                // first-seen order. Example: two stick cells of amount 1 give one line with amount
                // 2.
                String key = name.getString();
                MissingIngredient previous = missing.get(key);
                // Amounts below 1 are raised to 1 so every missing input adds to its line.
                long amount = Math.max(1, ingredient.getAmount());
                missing.put(key, new MissingIngredient(name, amount + (previous == null ? 0 : previous.amount())));
            }
        }
        List<ClientTooltipComponent> tooltip = new ArrayList<>();
        tooltip.add(tooltipLine(Component.translatable("stockinstantcraft.message.transfer_missing").withStyle(ChatFormatting.RED)));
        for (MissingIngredient ingredient : missing.values()) {
            tooltip.add(tooltipLine(Component.translatable("stockinstantcraft.message.transfer_missing_item", ingredient.amount(), ingredient.name()).withStyle(ChatFormatting.GRAY)));
        }
        return tooltip;
    }

    private static ClientTooltipComponent tooltipLine(Component component) {
        return ClientTooltipComponent.create(component.getVisualOrderText());
    }

    private record MissingIngredient(Component name, long amount) {
    }

    /**
     * Recipes with more inputs than grid cells are rejected. Otherwise input i maps straight to
     * cell i, and empty inputs or missing indices become empty cells.
     */
    private static List<ItemStack> layoutFor(EmiRecipe recipe, StockCrafterMenu menu) {
        List<EmiIngredient> inputs = recipe.getInputs();
        if (inputs.size() > CraftingGrid.SIZE) {
            return List.of();
        }
        List<List<ItemStack>> cells = new ArrayList<>(CraftingGrid.SIZE);
        for (int cell = 0; cell < CraftingGrid.SIZE; cell++) {
            if (cell < inputs.size() && !inputs.get(cell).isEmpty()) {
                // Each EMI alternative becomes a plain ItemStack, with empty stacks dropped so
                // they are never chosen.
                cells.add(inputs.get(cell).getEmiStacks().stream()
                        .map(EmiStack::getItemStack)
                        .filter(stack -> !stack.isEmpty())
                        .toList());
            } else {
                cells.add(List.of());
            }
        }
        return RecipeLayout.resolve(cells, menu);
    }
}
