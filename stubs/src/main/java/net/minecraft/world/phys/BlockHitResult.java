// Stand-in for Minecraft's BlockHitResult, written from this project's calls; not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Where a player's look met a block. */
public record BlockHitResult(BlockPos getBlockPos) {
}
