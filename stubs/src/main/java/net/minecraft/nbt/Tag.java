// Stand-in for Minecraft's NBT Tag, written from this project's calls; not the real class.
package net.minecraft.nbt;

public interface Tag {
	int TAG_COMPOUND = 10;

	int getId();
}
