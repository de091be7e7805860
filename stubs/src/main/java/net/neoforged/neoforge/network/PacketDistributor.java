// Stand-in for NeoForge's PacketDistributor, written from this project's calls; not the real class.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	/**
	 * Writes the payload with its codec, reads it back as the server would, and hands the copy to
	 * the registered handler with the client's player on the server as the sender.
	 */
	@SuppressWarnings("unchecked")
	public static void sendToServer(CustomPacketPayload payload) {
		PayloadRegistrar.Registration<CustomPacketPayload> registration =
			(PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.TO_SERVER.get(payload.type().id());
		if (registration == null)
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		registration.codec().encode(buffer, payload);
		CustomPacketPayload received = registration.codec().decode(buffer);
		ServerPlayer sender = Minecraft.getInstance().getServerPlayer();
		registration.handler().handle(received, new Context(sender));
	}

	private record Context(Player player) implements IPayloadContext {
		@Override
		public CompletableFuture<Void> enqueueWork(Runnable work) {
			work.run();
			return CompletableFuture.completedFuture(null);
		}
	}
}
