package com.jalletro.stockinstantcraft.logic;

import com.simibubi.create.api.packager.InventoryIdentifier;
import com.simibubi.create.content.logistics.packager.IdentifiedInventory;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagerItemHandler;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.LogisticsManager;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Find every container on a Create Stock Link network and abstract over them as one pool.
 */
public final class StockNetwork {
    private StockNetwork() {
    }

    /** Every distinct container reachable through any Stock Link bearing this frequency. */
    public static List<IItemHandler> gatherInventories(@Nullable UUID id) {
        // Without a frequency there is no network, so an empty list.
        if (id == null) {
            return List.of();
        }
        List<IItemHandler> inventories = new ArrayList<>();
        Set<InventoryIdentifier> seenContainers = new HashSet<>();
        Set<IItemHandler> seenHandlers = Collections.newSetFromMap(new IdentityHashMap<>());

        for (LogisticallyLinkedBehaviour link : LogisticallyLinkedBehaviour.getAllPresent(id, true)) {
            // Only packager links lead to a container; other linked behaviours are skipped.
            if (!(link.blockEntity instanceof PackagerLinkBlockEntity packagerLink)) {
                continue;
            }
            PackagerBlockEntity packager = packagerLink.getPackager();
            if (packager == null) {
                continue;
            }

            IdentifiedInventory container = packager.targetInventory.getIdentifiedInventory();
            if (container == null) {
                continue;
            }
            // Containers with an identifier are deduplicated by it; every handler is also
            // deduplicated by identity.
            if (container.identifier() != null && !seenContainers.add(container.identifier())) {
                continue;
            }
            IItemHandler handler = container.handler();
            // Packager item handlers are never part of the pool, and the same handler object is
            // never listed twice.
            if (handler instanceof PackagerItemHandler || !seenHandlers.add(handler)) {
                continue;
            }
            inventories.add(handler);
        }
        return inventories;
    }

    /** Ask Create for the network's summary. */
    public static InventorySummary summarize(@Nullable UUID id) {
        if (id == null) {
            return InventorySummary.EMPTY;
        }
        return LogisticsManager.getSummaryOfNetwork(id, false);
    }

    /** Forget both the fast and accurate summary caches for a frequency. */
    public static void invalidateSummaries(@Nullable UUID id) {
        if (id == null) {
            return;
        }
        // Both caches are cleared so neither the fast nor the accurate summary shows counts from
        // before the change.
        LogisticsManager.SUMMARIES.invalidate(id);
        LogisticsManager.ACCURATE_SUMMARIES.invalidate(id);
    }

    /** One revertible extraction. */
    public record Withdrawal(IItemHandler handler, ItemStack stack) {
    }

    /**
     * A view over the gathered network: every extraction/insertion is immediate. Slot positions
     * are indexed by item once, when the view is built.
     */
    public static final class View {
        private record Position(IItemHandler handler, int slot) {
        }

        private final List<IItemHandler> inventories;
        /**
         * Built once in the constructor: only slots holding items at that moment are indexed, so
         * extract and countOf never look at slots filled later.
         */
        private final Map<Item, List<Position>> positions = new HashMap<>();

        public View(List<IItemHandler> inventories) {
            this.inventories = inventories;
            for (IItemHandler handler : inventories) {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack contents = handler.getStackInSlot(slot);
                    if (!contents.isEmpty()) {
                        positions.computeIfAbsent(contents.getItem(), item -> new ArrayList<>())
                                .add(new Position(handler, slot));
                    }
                }
            }
        }

        public boolean isEmpty() {
            return inventories.isEmpty();
        }

        /**
         * Extract up to {@code count} items component-identical to {@code template}; each
         * extraction is recorded in {@code log} if given.
         */
        public ItemStack extract(ItemStack template, int count, @Nullable List<Withdrawal> log) {
            if (template.isEmpty() || count <= 0) {
                return ItemStack.EMPTY;
            }
            List<Position> slots = positions.get(template.getItem());
            if (slots == null) {
                return ItemStack.EMPTY;
            }
            ItemStack total = ItemStack.EMPTY;
            for (Position position : slots) {
                if (total.getCount() >= count) {
                    break;
                }
                ItemStack inSlot = position.handler().getStackInSlot(position.slot());
                // Slot contents are re-read because they may have changed since indexing, and the
                // index is keyed by item only, so components must still be compared.
                if (inSlot.isEmpty() || !ItemStack.isSameItemSameComponents(inSlot, template)) {
                    continue;
                }
                // Ask only for what is still missing, so the total never exceeds count.
                ItemStack extracted = position.handler().extractItem(
                        position.slot(), count - total.getCount(), false);
                if (extracted.isEmpty()) {
                    continue;
                }
                if (log != null) {
                    log.add(new Withdrawal(position.handler(), extracted.copy()));
                }
                if (total.isEmpty()) {
                    // The first extracted stack becomes the total; later ones only grow its count.
                    total = extracted;
                } else {
                    total.grow(extracted.getCount());
                }
            }
            return total;
        }

        /** How many items the network holds that are component-identical to {@code template}. */
        public int countOf(ItemStack template) {
            List<Position> slots = positions.get(template.getItem());
            if (slots == null) {
                return 0;
            }
            int count = 0;
            for (Position position : slots) {
                ItemStack inSlot = position.handler().getStackInSlot(position.slot());
                if (ItemStack.isSameItemSameComponents(inSlot, template)) {
                    count += inSlot.getCount();
                }
            }
            return count;
        }

        /** @return whether the network's inventories together can accept the whole stack (simulated). */
        public boolean canInsert(ItemStack stack) {
            // Simulated inserts work on a copy; each handler is offered what the earlier ones
            // would refuse, in gather order.
            ItemStack remainder = stack.copy();
            for (IItemHandler handler : inventories) {
                remainder = ItemHandlerHelper.insertItemStacked(handler, remainder, true);
                if (remainder.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        /** Insert into the network; returns whatever doesn't fit. */
        public ItemStack insert(ItemStack stack) {
            // Handlers are filled in gather order; the returned remainder may be the very stack
            // passed in.
            ItemStack remainder = stack;
            for (IItemHandler handler : inventories) {
                if (remainder.isEmpty()) {
                    break;
                }
                remainder = ItemHandlerHelper.insertItemStacked(handler, remainder, false);
            }
            return remainder;
        }

        /**
         * Undo recorded extractions: reinsert each into the handler it came from, route leftovers
         * to the rest of the view, and return whatever still doesn't fit. Clears the list.
         */
        public List<ItemStack> restore(List<Withdrawal> withdrawals) {
            List<ItemStack> spilled = new ArrayList<>();
            for (Withdrawal withdrawal : withdrawals) {
                // Each withdrawal goes back to its own handler first, then anywhere in the view,
                // and only the rest is returned as spilled.
                ItemStack leftover = ItemHandlerHelper.insertItemStacked(
                        withdrawal.handler(), withdrawal.stack().copy(), false);
                if (!leftover.isEmpty()) {
                    leftover = insert(leftover);
                    if (!leftover.isEmpty()) {
                        spilled.add(leftover);
                    }
                }
            }
            // The list is cleared so the same withdrawals can't be restored twice.
            withdrawals.clear();
            return spilled;
        }
    }
}
