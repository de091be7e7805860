// Stand-in for Minecraft's RegistryFriendlyByteBuf, written from this project's calls; not the real class.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

/** A buffer of written values, read back in the order they were written. */
public class RegistryFriendlyByteBuf {
	private final Deque<Object> values = new ArrayDeque<>();

	public void write(Object value) {
		values.addLast(value);
	}

	@SuppressWarnings("unchecked")
	public <T> T read() {
		if (values.isEmpty())
			throw new IndexOutOfBoundsException("Nothing left to read");
		return (T) values.removeFirst();
	}

	public void writeBoolean(boolean value) {
		write(value);
	}

	public boolean readBoolean() {
		return this.<Boolean>read();
	}

	public void writeBlockPos(BlockPos pos) {
		write(pos);
	}

	public BlockPos readBlockPos() {
		return read();
	}
}
