// Stand-in for Create's StockTickerBlock, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.stockTicker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block with a stock ticker block entity, made by the type the block names. */
public abstract class StockTickerBlock extends Block implements EntityBlock {
	protected StockTickerBlock(Properties properties) {
		super(properties);
	}

	public abstract BlockEntityType<? extends StockTickerBlockEntity> getBlockEntityType();

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return getBlockEntityType().create(pos, state);
	}
}
