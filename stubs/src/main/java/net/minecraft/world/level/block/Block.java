// Stand-in for Minecraft's Block, written from this project's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Block {
	private final BlockState defaultState = new BlockState(this);

	public Block(Properties properties) {
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public String getDescriptionId() {
		ResourceLocation id = Registries.BLOCK.getKey(this);
		return "block." + id.getNamespace() + "." + id.getPath();
	}

	/** A player's use of the block with an empty hand; a plain block does nothing. */
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	/** Host side: a player uses the block at that position with an empty hand. */
	public final InteractionResult use(Level level, BlockPos pos, Player player) {
		return useWithoutItem(level.getBlockState(pos), level, pos, player, new BlockHitResult(pos));
	}

	public static class Properties {
		public static Properties of() {
			return new Properties();
		}
	}
}
