// Stand-in for Create's LogisticallyLinkedBehaviour, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.Create;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** A block entity's tie to a logistics network, by the network's frequency. */
public class LogisticallyLinkedBehaviour {
	private static final List<LogisticallyLinkedBehaviour> ALL = new ArrayList<>();

	public final BlockEntity blockEntity;
	@Nullable
	public UUID freqId;

	public LogisticallyLinkedBehaviour(BlockEntity blockEntity, @Nullable UUID freqId) {
		this.blockEntity = blockEntity;
		this.freqId = freqId;
		ALL.add(this);
	}

	/**
	 * The links on this frequency whose block entities stand in a level and have not been removed.
	 * The stand-in keeps its links in one order, so the flag changes nothing here.
	 */
	public static List<LogisticallyLinkedBehaviour> getAllPresent(UUID freqId, boolean flag) {
		return ALL.stream()
			.filter(link -> freqId.equals(link.freqId) && link.blockEntity.getLevel() != null && !link.blockEntity.isRemoved())
			.toList();
	}

	public boolean mayInteract(Player player) {
		return !Create.LOGISTICS.isLocked(freqId) || mayAdministrate(player);
	}

	public boolean mayAdministrate(Player player) {
		UUID owner = Create.LOGISTICS.owner(freqId);
		return owner == null || owner.equals(player.getUUID());
	}
}
