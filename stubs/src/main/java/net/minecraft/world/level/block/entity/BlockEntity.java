// Stand-in for Minecraft's BlockEntity, written from this project's calls; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockEntity {
	private final BlockPos worldPosition;
	@Nullable
	protected Level level;

	public BlockEntity(@Nullable BlockEntityType<?> type, BlockPos pos, @Nullable BlockState state) {
		this.worldPosition = pos;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	@Nullable
	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/** Removed once its level holds another block entity, or none, at its position. */
	public boolean isRemoved() {
		return level != null && level.getBlockEntity(worldPosition) != this;
	}

	/** Marks the block entity for saving; the stand-in saves only when the host asks, so nothing is queued. */
	public void setChanged() {
	}
}
