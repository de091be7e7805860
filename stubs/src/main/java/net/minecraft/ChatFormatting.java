// Stand-in for Minecraft's ChatFormatting, written from this project's calls; not the real class.
package net.minecraft;

public enum ChatFormatting {
	DARK_GREEN, DARK_GRAY, GRAY, GREEN, RED
}
