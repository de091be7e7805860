/*
 * Crafts repeatedly from a 3x3 grid whose ingredients come from a stock network, and moves single
 * stacks between that network and a player. Each public method builds its own network view from
 * the frequency. For each pass, craftFromGrid matches a recipe and checks that the output can be
 * delivered. Only then does it consume one item per grid slot, put remainders back, deliver the
 * output and refill the grid from the network. Any call that changed the network invalidates its
 * cached summaries afterwards.
 */
package com.jalletro.stockinstantcraft.logic;

import com.jalletro.stockinstantcraft.block.CraftingGrid;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.wrapper.PlayerMainInvWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Crafts from a 3x3 grid backed by a Create stock network, refilling the grid from the network
 * between crafts.
 */
public final class NetworkCrafter {
    /**
     * Every slot loop here walks indices 0 to GRID_SIZE-1 of the grid.
     */
    public static final int GRID_SIZE = CraftingGrid.SIZE;

    private NetworkCrafter() {
    }

    /**
     * Where craftFromGrid sends each output: the carried cursor stack, the player's main
     * inventory, or the network, with overflow going back to the player.
     */
    public enum DeliveryTarget {
        CURSOR,
        INVENTORY,
        NETWORK
    }

    /**
     * crafted counts successful passes and output is a copy of the last result; craftFromGrid sets
     * error only when crafted is zero.
     */
    public record Result(int crafted, ItemStack output, @Nullable Component error) {
        public static final Result NOTHING = new Result(0, ItemStack.EMPTY, null);

        public boolean success() {
            return crafted > 0;
        }
    }

    /**
     * Craft repeatedly using the ordinary vanilla crafting dispatch, which also supports special,
     * custom, and modded 3x3 recipes. Stops when the recipe changes or no longer matches.
     */
    public static Result craftFromGrid(ServerPlayer player, @Nullable UUID frequency, CraftingGrid grid,
            int maxCrafts, DeliveryTarget destination) {
        Level level = player.level();
        // A null view means the frequency reached no containers; only NETWORK delivery and
        // refilling need it.
        StockNetwork.View view = viewOf(frequency);
        // The pattern read before the first pass is the template that every later refill draws
        // against.
        ItemStack[] initialPattern = grid.pattern();
        int crafted = 0;
        ItemStack output = ItemStack.EMPTY;
        Component error = null;
        // Holds the recipe matched on the first pass; a later pass that matches a different id
        // ends the loop without an error.
        RecipeHolder<CraftingRecipe> firstRecipe = null;

        // The crafting player is set for recipe matching, assembly and remainders, and the finally
        // block clears it even if a pass throws.
        CommonHooks.setCraftingPlayer(player);
        try {
            for (int pass = 0; pass < maxCrafts; pass++) {
                // The positioned input is trimmed to the occupied area, so left and top are needed
                // later to map remainder slots back onto the grid.
                CraftingInput.Positioned positioned = grid.asPositionedCraftInput();
                CraftingInput input = positioned.input();
                Optional<RecipeHolder<CraftingRecipe>> match =
                        level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
                if (match.isEmpty()) {
                    error = Component.translatable("stockinstantcraft.message.no_recipe");
                    break;
                }

                RecipeHolder<CraftingRecipe> recipe = match.get();
                if (firstRecipe == null) {
                    firstRecipe = recipe;
                } else if (!firstRecipe.id().equals(recipe.id())) {
                    break;
                }

                ItemStack result = recipe.value().assemble(input, level.registryAccess());
                // An empty result or an item whose feature is disabled counts as no recipe.
                if (result.isEmpty() || !result.isItemEnabled(level.enabledFeatures())) {
                    error = Component.translatable("stockinstantcraft.message.no_recipe");
                    break;
                }
                // Capacity is checked by simulation before anything is consumed, so a pass that
                // cannot deliver leaves the grid and network untouched.
                if (destination == DeliveryTarget.INVENTORY && !fitsInInventory(player, result)) {
                    error = Component.translatable("stockinstantcraft.message.inventory_full");
                    break;
                }
                if (destination == DeliveryTarget.CURSOR && !fitsOnCursor(player, result)) {
                    error = Component.translatable("stockinstantcraft.message.inventory_full");
                    break;
                }
                if (destination == DeliveryTarget.NETWORK) {
                    if (view == null) {
                        error = Component.translatable("stockinstantcraft.message.no_network");
                        break;
                    }
                    // canInsert is simulated and requires the whole result to fit across the
                    // network's inventories.
                    if (!view.canInsert(result)) {
                        error = Component.translatable("stockinstantcraft.message.deposit_failed");
                        break;
                    }
                }

                // Remainders come from the same input as the match, and they are computed before
                // the grid slots shrink.
                NonNullList<ItemStack> remainder =
                        level.getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, level);
                result.onCraftedBy(level, player, result.getCount());
                EventHooks.firePlayerCraftingEvent(player, result, grid);

                // Takes exactly one item from each non-empty slot, matching how the grid holds one
                // of each ingredient.
                for (int slot = 0; slot < GRID_SIZE; slot++) {
                    if (!grid.getItem(slot).isEmpty()) {
                        grid.removeItem(slot, 1);
                    }
                }
                placeRemainders(player, view, grid, remainder, input, positioned.left(), positioned.top());

                // The copy is taken before delivery, so the reported output does not depend on
                // what deliver does with result.
                output = result.copy();
                deliver(player, view, result, destination);
                crafted++;
                // Each empty slot with a pattern entry gets one item if the network still has it;
                // a slot left empty usually stops the next pass with no_recipe or a different
                // recipe.
                refill(grid, initialPattern, view);
            }
        } finally {
            CommonHooks.setCraftingPlayer(null);
        }

        // Summaries are invalidated once, after the loop, rather than on every pass.
        if (crafted > 0) {
            StockNetwork.invalidateSummaries(frequency);
        }
        // Once anything was crafted, a later stop reason is dropped and the result counts as a
        // success.
        return new Result(crafted, output, crafted > 0 ? null : error);
    }

    /** Pull the recorded one-of-each pattern for every empty ghost slot. */
    public static boolean refill(CraftingGrid grid, ItemStack[] pattern, @Nullable UUID frequency) {
        // Builds a fresh view, so this entry point works outside a craft loop.
        StockNetwork.View view = viewOf(frequency);
        if (view == null) {
            return false;
        }
        boolean anyFilled = refill(grid, pattern, view);
        if (anyFilled) {
            StockNetwork.invalidateSummaries(frequency);
        }
        return anyFilled;
    }

    private static boolean refill(CraftingGrid grid, ItemStack[] pattern,
            @Nullable StockNetwork.View view) {
        if (view == null) {
            return false;
        }
        boolean anyFilled = false;
        // Bounded by both the grid size and the pattern length, so a shorter pattern only fills
        // its own slots.
        for (int slot = 0; slot < GRID_SIZE && slot < pattern.length; slot++) {
            ItemStack template = pattern[slot];
            if (!template.isEmpty() && grid.getItem(slot).isEmpty()) {
                // Draws a single item for each slot and keeps no withdrawal log, so this cannot be
                // undone.
                ItemStack draw = view.extract(template, 1, null);
                if (!draw.isEmpty()) {
                    grid.setItem(slot, draw);
                    anyFilled = true;
                }
            }
        }
        return anyFilled;
    }

    /** Hand out up to {@code count} items (at most one stack) matching the template's type + components. */
    public static ItemStack withdrawStack(@Nullable UUID frequency, ItemStack template, int count) {
        StockNetwork.View view = viewOf(frequency);
        if (view == null || template.isEmpty() || count <= 0) {
            return ItemStack.EMPTY;
        }
        // Capped at one stack. For example, asking for 100 of an item that stacks to 64 draws at
        // most 64.
        ItemStack drawn = view.extract(template, Math.min(count, template.getMaxStackSize()), null);
        if (drawn.isEmpty()) {
            return ItemStack.EMPTY;
        }
        StockNetwork.invalidateSummaries(frequency);
        return drawn;
    }

    /**
     * Take half of what would be one full stack (rounded up), but never more than {@code limit}.
     * Returns the stack to give the player.
     */
    public static ItemStack withdrawHalfStack(@Nullable UUID frequency, ItemStack template, int limit) {
        StockNetwork.View view = viewOf(frequency);
        if (view == null || template.isEmpty() || limit <= 0) {
            return ItemStack.EMPTY;
        }
        // Half of at most one stack, rounded up. With 37 in the network, known is 37 and half is
        // 19; with 200, known is 64 and half is 32. A limit of 10 then cuts either to 10, and zero
        // stock returns empty.
        int known = Math.min(view.countOf(template), template.getMaxStackSize());
        int half = known / 2 + known % 2;          // never zero for known > 0
        int count = Math.min(limit, half);
        if (count <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack drawn = view.extract(template, count, null);
        if (drawn.isEmpty()) {
            return ItemStack.EMPTY;
        }
        StockNetwork.invalidateSummaries(frequency);
        return drawn;
    }

    /** Deposit up to {@code count} items of the given stack. Returns items actually inserted. */
    public static int deposit(@Nullable UUID frequency, ItemStack stack, int count) {
        StockNetwork.View view = viewOf(frequency);
        if (view == null || stack.isEmpty() || count <= 0) {
            return 0;
        }
        // Inserts a copy, so the caller's stack is not changed and the caller must shrink it by
        // the returned count. For example, a stack of 20, count 32 and 5 left over gives offered
        // 20 and inserted 15.
        int offered = Math.min(count, stack.getCount());
        ItemStack leftover = view.insert(stack.copyWithCount(offered));
        int inserted = offered - leftover.getCount();
        if (inserted > 0) {
            StockNetwork.invalidateSummaries(frequency);
        }
        return inserted;
    }

    /**
     * A null frequency or no reachable containers yields null, which every caller treats as no
     * network.
     */
    private static @Nullable StockNetwork.View viewOf(@Nullable UUID frequency) {
        List<IItemHandler> handlers = StockNetwork.gatherInventories(frequency);
        return handlers.isEmpty() ? null : new StockNetwork.View(handlers);
    }

    /**
     * Remainder indices follow the trimmed input; each is shifted by left and top into the grid.
     * For example, a one-wide input at left 1, top 0 on a three-wide grid maps x 0, y 1 to recipe
     * slot 1 and grid slot 4.
     */
    private static void placeRemainders(ServerPlayer player, @Nullable StockNetwork.View view,
            CraftingGrid grid, NonNullList<ItemStack> remainder, CraftingInput input,
            int left, int top) {
        for (int y = 0; y < input.height(); y++) {
            for (int x = 0; x < input.width(); x++) {
                int recipeSlot = x + y * input.width();
                // Skips positions the remainder list does not cover, so a short list cannot throw.
                if (recipeSlot >= remainder.size()) {
                    continue;
                }
                ItemStack leftover = remainder.get(recipeSlot);
                if (leftover.isEmpty()) {
                    continue;
                }

                int gridSlot = (x + left) + (y + top) * grid.getWidth();
                // Offsets that would land outside the grid are skipped, and that remainder is
                // dropped.
                if (gridSlot < 0 || gridSlot >= GRID_SIZE) {
                    continue;
                }

                ItemStack atSlot = grid.getItem(gridSlot);
                // A remainder either takes an empty slot or merges with an identical stack that
                // still has room; otherwise it overflows.
                if (atSlot.isEmpty()) {
                    grid.setItem(gridSlot, leftover);
                } else if (ItemStack.isSameItemSameComponents(atSlot, leftover)
                        && atSlot.getCount() + leftover.getCount() <= atSlot.getMaxStackSize()) {
                    atSlot.grow(leftover.getCount());
                    grid.setItem(gridSlot, atSlot);
                } else {
                    // No room in its grid slot: return it to the network, and only if that
                    // doesn't fit either, to the player.
                    ItemStack rest = view != null ? view.insert(leftover) : leftover;
                    if (!rest.isEmpty()) {
                        player.getInventory().placeItemBackInInventory(rest);
                    }
                }
            }
        }
    }

    private static void deliver(ServerPlayer player, @Nullable StockNetwork.View view,
            ItemStack result, DeliveryTarget destination) {
        // The cursor case grows the carried stack directly; craftFromGrid already checked with
        // fitsOnCursor that it stays within the stack limit.
        if (destination == DeliveryTarget.CURSOR) {
            ItemStack carried = player.containerMenu.getCarried();
            if (carried.isEmpty()) {
                player.containerMenu.setCarried(result.copy());
            } else {
                carried.grow(result.getCount());
                player.containerMenu.setCarried(carried);
            }
            return;
        }

        // Network delivery uses the view; every other target goes to the main inventory, stacking
        // onto matching stacks first.
        ItemStack leftover = destination == DeliveryTarget.NETWORK && view != null
                ? view.insert(result)
                : ItemHandlerHelper.insertItemStacked(
                        new PlayerMainInvWrapper(player.getInventory()), result, false);
        // Whatever still does not fit is handed to placeItemBackInInventory, so the output is not
        // silently lost.
        if (!leftover.isEmpty()) {
            player.getInventory().placeItemBackInInventory(leftover);
        }
    }

    private static boolean fitsInInventory(ServerPlayer player, ItemStack stack) {
        // Simulates on a copy, so the checked stack itself is left as it was.
        ItemStack leftover = ItemHandlerHelper.insertItemStacked(
                new PlayerMainInvWrapper(player.getInventory()), stack.copy(), true);
        return leftover.isEmpty();
    }

    private static boolean fitsOnCursor(ServerPlayer player, ItemStack stack) {
        ItemStack carried = player.containerMenu.getCarried();
        // Because && binds tighter than ||, this reads as an empty cursor, or an identical item
        // whose combined count stays within its max stack size.
        return carried.isEmpty() || ItemStack.isSameItemSameComponents(carried, stack)
                && carried.getCount() + stack.getCount() <= carried.getMaxStackSize();
    }
}
