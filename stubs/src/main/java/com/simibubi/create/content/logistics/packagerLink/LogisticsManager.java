// Stand-in for Create's LogisticsManager, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packagerLink;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.simibubi.create.content.logistics.packager.IdentifiedInventory;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class LogisticsManager {
	/** Summaries are kept for a moment, so the network is not recounted for every viewer at once. */
	public static final Cache<UUID, InventorySummary> SUMMARIES = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.SECONDS).build();
	public static final Cache<UUID, InventorySummary> ACCURATE_SUMMARIES = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.SECONDS).build();

	private LogisticsManager() {
	}

	public static InventorySummary getSummaryOfNetwork(UUID freqId, boolean accurate) {
		try {
			return (accurate ? ACCURATE_SUMMARIES : SUMMARIES).get(freqId, () -> summarize(freqId));
		} catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/** Counts every container reached through the packager links on the frequency, each container once. */
	private static InventorySummary summarize(UUID freqId) {
		InventorySummary summary = new InventorySummary();
		Set<IItemHandler> counted = Collections.newSetFromMap(new IdentityHashMap<>());
		for (LogisticallyLinkedBehaviour link : LogisticallyLinkedBehaviour.getAllPresent(freqId, false)) {
			PackagerBlockEntity packager = link.blockEntity instanceof PackagerLinkBlockEntity packagerLink ? packagerLink.getPackager() : null;
			IdentifiedInventory inventory = packager == null ? null : packager.targetInventory.getIdentifiedInventory();
			if (inventory == null || !counted.add(inventory.handler()))
				continue;
			for (int slot = 0; slot < inventory.handler().getSlots(); slot++) {
				ItemStack stack = inventory.handler().getStackInSlot(slot);
				summary.add(stack, stack.getCount());
			}
		}
		return summary;
	}
}
