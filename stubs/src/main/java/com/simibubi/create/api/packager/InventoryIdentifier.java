// Stand-in for Create's InventoryIdentifier, written from this project's calls; not the real class.
package com.simibubi.create.api.packager;

import net.minecraft.core.BlockPos;

/** Names one container in the world, so two packagers facing it are known to share it. */
public record InventoryIdentifier(BlockPos pos) {
}
