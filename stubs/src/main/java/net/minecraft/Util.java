// Stand-in for Minecraft's Util, written from this project's calls; not the real class.
package net.minecraft;

public final class Util {
	private Util() {
	}

	/** Milliseconds on a clock that only moves forward. */
	public static long getMillis() {
		return System.nanoTime() / 1_000_000L;
	}
}
