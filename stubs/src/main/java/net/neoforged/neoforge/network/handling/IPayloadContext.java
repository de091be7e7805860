// Stand-in for NeoForge's IPayloadContext, written from this project's calls; not the real class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	/** The player who sent the payload. */
	Player player();

	/** Runs the work on the game thread; the stand-in has only that thread, so it runs at once. */
	CompletableFuture<Void> enqueueWork(Runnable work);
}
