// Stand-in for Create's InventorySummary, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Counts of a network's items, by item and then by components. */
public class InventorySummary {
	public static final InventorySummary EMPTY = new InventorySummary();
	/** Stock entries per part when a summary is sent to a client. */
	private static final int ENTRIES_PER_PART = 100;

	private final Map<Item, List<BigItemStack>> items = new LinkedHashMap<>();

	public void add(ItemStack stack, int count) {
		if (stack.isEmpty() || count <= 0)
			return;
		List<BigItemStack> entries = items.computeIfAbsent(stack.getItem(), item -> new ArrayList<>());
		for (BigItemStack entry : entries) {
			if (ItemStack.isSameItemSameComponents(entry.stack, stack)) {
				entry.count += count;
				return;
			}
		}
		entries.add(new BigItemStack(stack.copyWithCount(1), count));
	}

	public int getCountOf(ItemStack stack) {
		int count = 0;
		for (BigItemStack entry : items.getOrDefault(stack.getItem(), List.of()))
			if (ItemStack.isSameItemSameComponents(entry.stack, stack))
				count += entry.count;
		return count;
	}

	public Map<Item, List<BigItemStack>> getItemMap() {
		return items;
	}

	public List<BigItemStack> getStacks() {
		return items.values().stream().flatMap(List::stream).toList();
	}

	/**
	 * Sends the entries in parts to the player's client, for the stock ticker at that position; the
	 * last part is flagged. An empty summary still sends one, empty, last part.
	 */
	public void divideAndSendTo(ServerPlayer player, BlockPos pos) {
		List<BigItemStack> stacks = getStacks();
		int from = 0;
		do {
			List<BigItemStack> part = stacks.subList(from, Math.min(stacks.size(), from + ENTRIES_PER_PART)).stream()
				.map(entry -> new BigItemStack(entry.stack.copy(), entry.count))
				.toList();
			from += ENTRIES_PER_PART;
			boolean last = from >= stacks.size();
			player.connection.send(client -> {
				if (client.level().getBlockEntity(pos) instanceof StockTickerBlockEntity ticker)
					ticker.receiveStockPacket(part, last);
			});
		} while (from < stacks.size());
	}
}
