// Stand-in for Minecraft's CompoundTag, written from this project's calls; not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: nested tags, strings and ints. */
public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override
	public int getId() {
		return TAG_COMPOUND;
	}

	public void put(String key, Tag tag) {
		values.put(key, tag);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public String getString(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public int getInt(String key) {
		return values.get(key) instanceof Integer i ? i : 0;
	}

	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
	}

	/** The list under the key when its entries have the given type, else an empty list. */
	public ListTag getList(String key, int elementType) {
		return values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)
			? list : new ListTag();
	}

	public java.util.Set<String> getAllKeys() {
		return values.keySet();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
