// Stand-in for Create's PackagerBlockEntity, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** A packager facing a container; the host says which container when it places one. */
public class PackagerBlockEntity extends BlockEntity {
	public final TargetInventory targetInventory;

	public PackagerBlockEntity(BlockPos pos, @Nullable IdentifiedInventory target) {
		super(null, pos, null);
		this.targetInventory = new TargetInventory(target);
	}

	/** The container the packager faces. */
	public static class TargetInventory {
		@Nullable
		private final IdentifiedInventory inventory;

		TargetInventory(@Nullable IdentifiedInventory inventory) {
			this.inventory = inventory;
		}

		@Nullable
		public IdentifiedInventory getIdentifiedInventory() {
			return inventory;
		}
	}
}
