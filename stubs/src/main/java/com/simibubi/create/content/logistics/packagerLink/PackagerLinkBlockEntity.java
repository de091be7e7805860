// Stand-in for Create's PackagerLinkBlockEntity, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** A stock link on a packager: it puts the packager's container on its network. */
public class PackagerLinkBlockEntity extends BlockEntity {
	public final LogisticallyLinkedBehaviour behaviour;
	private final PackagerBlockEntity packager;

	public PackagerLinkBlockEntity(BlockPos pos, PackagerBlockEntity packager, UUID freqId) {
		super(null, pos, null);
		this.packager = packager;
		this.behaviour = new LogisticallyLinkedBehaviour(this, freqId);
	}

	/** The packager it sits on, while that packager is still there. */
	@Nullable
	public PackagerBlockEntity getPackager() {
		return packager.isRemoved() ? null : packager;
	}
}
