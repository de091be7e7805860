// Stand-in for Minecraft's Level, written from this project's calls; not the real class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block states and block entities by position. A client level shares the blocks, block entities
 * and recipes of the server level it mirrors, as in a single-player game.
 */
public class Level {
	private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

	public final boolean isClientSide;
	private final Map<BlockPos, BlockState> states;
	private final Map<BlockPos, BlockEntity> blockEntities;
	private final RecipeManager recipeManager;

	public Level(boolean isClientSide, @Nullable Level mirrored) {
		this.isClientSide = isClientSide;
		this.states = mirrored == null ? new HashMap<>() : mirrored.states;
		this.blockEntities = mirrored == null ? new HashMap<>() : mirrored.blockEntities;
		this.recipeManager = mirrored == null ? new RecipeManager() : mirrored.recipeManager;
	}

	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public HolderLookup.Provider registryAccess() {
		return REGISTRIES;
	}

	public FeatureFlagSet enabledFeatures() {
		return FeatureFlagSet.DEFAULT;
	}

	@Nullable
	public BlockState getBlockState(BlockPos pos) {
		return states.get(pos);
	}

	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/** Host side: places a block; a block with a block entity gets a new one from its type. */
	public BlockState placeBlock(BlockPos pos, Block block) {
		BlockState state = block.defaultBlockState();
		states.put(pos, state);
		if (block instanceof EntityBlock entityBlock)
			setBlockEntity(entityBlock.newBlockEntity(pos, state));
		return state;
	}

	/** Host side: puts a block entity into the level at its position. */
	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntity.setLevel(this);
		blockEntities.put(blockEntity.getBlockPos(), blockEntity);
	}

	/** Sounds are not played by the stand-in. */
	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}
}
