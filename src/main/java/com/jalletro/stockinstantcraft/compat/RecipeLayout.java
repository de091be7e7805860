/*
 * Turns a list of ingredient alternatives per grid cell into one concrete item per cell. Each
 * choice is checked against the crafter's last client-side stock snapshot and the menu's own
 * slots. resolve walks the cells in order and asks choose for each one. The running used list
 * makes later cells count the copies that earlier cells have already claimed. An empty result
 * means at least one non-empty cell could not be covered.
 */
package com.jalletro.stockinstantcraft.compat;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class RecipeLayout {
    private RecipeLayout() {
    }

    /**
     * Returns CraftingGrid.SIZE stacks of count 1 (EMPTY where a cell needs nothing), or an empty
     * list. Example: stock holds 1 plank and the menu none; the first plank cell gets it, the
     * second finds 1 <= 1 and the whole layout fails.
     */
    public static List<ItemStack> resolve(List<List<ItemStack>> optionsPerCell, StockCrafterMenu menu) {
        StockCrafterBlockEntity crafter = menu.crafter();
        // Without a crafter the stock is null, so network counts read as zero and only the menu's
        // slots can cover ingredients.
        InventorySummary stock = crafter == null ? null : crafter.getLastClientsideStockSnapshotAsSummary();
        ItemStack[] layout = new ItemStack[CraftingGrid.SIZE];
        List<ItemStack> used = new ArrayList<>();
        for (int cell = 0; cell < layout.length; cell++) {
            // Cells beyond the supplied option lists are treated as empty.
            List<ItemStack> options = cell < optionsPerCell.size() ? optionsPerCell.get(cell) : List.of();
            if (options.isEmpty()) {
                layout[cell] = ItemStack.EMPTY;
                continue;
            }
            ItemStack chosen = choose(options, stock, menu, used);
            if (chosen.isEmpty()) {
                // One uncoverable cell aborts the whole layout, which is how callers detect
                // "cannot craft".
                return List.of();
            }
            layout[cell] = chosen;
            used.add(chosen);
        }
        return List.of(layout);
    }

    // Prefers an option covered by network stock alone, then falls back to stock plus the menu's own slots.
    private static ItemStack choose(List<ItemStack> options, InventorySummary stock, StockCrafterMenu menu, List<ItemStack> used) {
        for (ItemStack option : options) {
            // Strict comparison: an option is taken only while at least one unclaimed copy remains
            // beyond what earlier cells used.
            if (option.isEmpty() || countInNetwork(option, stock) <= countUsed(option, used)) {
                continue;
            }
            return option.copyWithCount(1);
        }
        for (ItemStack option : options) {
            if (option.isEmpty() || countInNetwork(option, stock) + countInMenu(option, menu) <= countUsed(option, used)) {
                continue;
            }
            return option.copyWithCount(1);
        }
        return ItemStack.EMPTY;
    }

    private static long countInNetwork(ItemStack wanted, InventorySummary stock) {
        // Negative summary counts are clamped to zero.
        return stock == null ? 0L : Math.max(0, stock.getCountOf(wanted));
    }

    private static long countInMenu(ItemStack wanted, StockCrafterMenu menu) {
        long count = 0;
        // The stack held on the cursor counts as available too.
        if (ItemStack.isSameItemSameComponents(menu.getCarried(), wanted)) {
            count += menu.getCarried().getCount();
        }
        for (int index = StockCrafterMenu.GRID_FIRST_SLOT; index < StockCrafterMenu.INVENTORY_END_SLOT; index++) {
            ItemStack stack = menu.getSlot(index).getItem();
            if (ItemStack.isSameItemSameComponents(stack, wanted)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    private static long countUsed(ItemStack wanted, List<ItemStack> used) {
        // Counts entries, not stack sizes; each entry stands for one item because choose copies
        // with count 1.
        return used.stream().filter(stack -> ItemStack.isSameItemSameComponents(stack, wanted)).count();
    }
}
