// Stand-in for Minecraft's Window, written from this project's calls; not the real class.
package com.mojang.blaze3d.platform;

/** A 1280 × 960 window at gui scale 2. There is no real window: the handle is never opened. */
public class Window {
	public long getWindow() {
		return 0L;
	}

	public int getScreenWidth() {
		return 1280;
	}

	public int getScreenHeight() {
		return 960;
	}

	public int getGuiScaledWidth() {
		return 640;
	}

	public int getGuiScaledHeight() {
		return 480;
	}
}
