// Stand-in for Minecraft's InteractionResult, written from this project's calls; not the real class.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, PASS
}
