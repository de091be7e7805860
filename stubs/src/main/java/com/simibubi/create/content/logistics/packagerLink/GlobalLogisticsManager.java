// Stand-in for Create's GlobalLogisticsManager, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packagerLink;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/** Each network's owner and lock, by frequency. A network that nobody owns can't be locked. */
public class GlobalLogisticsManager {
	private final Map<UUID, UUID> owners = new HashMap<>();
	private final Set<UUID> locked = new HashSet<>();

	public boolean isLockable(@Nullable UUID freqId) {
		return owners.containsKey(freqId);
	}

	public boolean isLocked(@Nullable UUID freqId) {
		return locked.contains(freqId);
	}

	@Nullable
	UUID owner(@Nullable UUID freqId) {
		return owners.get(freqId);
	}

	/** Host side: the owner locks the network, so only they may use it. */
	public void lock(UUID freqId, UUID owner) {
		owners.put(freqId, owner);
		locked.add(freqId);
	}
}
