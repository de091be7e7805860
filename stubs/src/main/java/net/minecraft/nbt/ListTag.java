// Stand-in for Minecraft's ListTag, written from this project's calls; not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
	private final List<Tag> tags = new ArrayList<>();

	@Override
	public int getId() {
		return 9;
	}

	/**
	 * Accepts tags of mixed types, unlike Minecraft's ListTag, which refuses them.
	 */
	public boolean add(Tag tag) {
		return tags.add(tag);
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	int getElementType() {
		return tags.getFirst().getId();
	}

	public CompoundTag getCompound(int index) {
		return index < tags.size() && tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
	}

	@Override
	public String toString() {
		return tags.toString();
	}
}
