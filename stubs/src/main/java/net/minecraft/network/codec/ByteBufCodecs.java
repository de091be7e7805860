// Stand-in for Minecraft's ByteBufCodecs, written from this project's calls; not the real class.
package net.minecraft.network.codec;

import java.util.Collection;
import java.util.function.IntFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
	public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = plain();
	public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = plain();

	private ByteBufCodecs() {
	}

	/**
	 * Stores each value as the object itself, unlike Minecraft, whose codecs write bytes, such as
	 * a variable-length int for VAR_INT.
	 */
	private static <V> StreamCodec<RegistryFriendlyByteBuf, V> plain() {
		return new StreamCodec<>() {
			@Override
			public void encode(RegistryFriendlyByteBuf buffer, V value) {
				buffer.write(value);
			}

			@Override
			public V decode(RegistryFriendlyByteBuf buffer) {
				return buffer.read();
			}
		};
	}

	/** The size, then each element; a size past maxSize is refused on both sides. */
	public static <B extends RegistryFriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
		IntFunction<C> factory, StreamCodec<? super B, V> elementCodec, int maxSize) {
		return new StreamCodec<>() {
			@Override
			public void encode(B buffer, C values) {
				// Minecraft throws an encoder or decoder exception here instead.
				if (values.size() > maxSize)
					throw new IllegalArgumentException(values.size() + " elements, at most " + maxSize);
				buffer.write(values.size());
				for (V value : values)
					elementCodec.encode(buffer, value);
			}

			@Override
			public C decode(B buffer) {
				int size = buffer.<Integer>read();
				if (size > maxSize)
					throw new IllegalArgumentException(size + " elements, at most " + maxSize);
				C values = factory.apply(size);
				for (int i = 0; i < size; i++)
					values.add(elementCodec.decode(buffer));
				return values;
			}
		};
	}
}
