package com.jalletro.stockinstantcraft.block;

import com.jalletro.stockinstantcraft.registry.ModBlockEntities;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A stock ticker block whose block entity is a crafter; using it opens the crafting menu instead
 * of the ticker's own request screen.
 */
public class StockCrafterBlock extends StockTickerBlock {

	public StockCrafterBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntityType<? extends StockTickerBlockEntity> getBlockEntityType() {
		return ModBlockEntities.STOCK_CRAFTER.get();
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// The server opens the menu on both sides; the client only reports the use as handled.
		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer
			&& level.getBlockEntity(pos) instanceof StockCrafterBlockEntity crafter)
			crafter.openCraftingMenu(serverPlayer);
		return InteractionResult.SUCCESS;
	}
}
