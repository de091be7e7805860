// Stand-in for Minecraft's BlockState, written from this project's calls; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
}
