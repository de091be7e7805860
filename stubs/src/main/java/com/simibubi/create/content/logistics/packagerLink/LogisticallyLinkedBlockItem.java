// Stand-in for Create's LogisticallyLinkedBlockItem, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packagerLink;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The item of a block that joins a logistics network; it is named after its block. */
public class LogisticallyLinkedBlockItem extends Item {
	private final Block block;

	public LogisticallyLinkedBlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
	}

	@Override
	public String getDescriptionId() {
		return block.getDescriptionId();
	}
}
