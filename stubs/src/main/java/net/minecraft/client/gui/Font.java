// Stand-in for Minecraft's Font, written from this project's calls; not the real class.
package net.minecraft.client.gui;

/** The font texts are drawn in; the stand-in records texts instead of drawing glyphs. */
public class Font {
}
