// Stand-in for Minecraft's FormattedCharSequence, written from this project's calls; not the real class.
package net.minecraft.util;

/** Text laid out for drawing; here the resolved string. */
public record FormattedCharSequence(String text) {
}
