// Stand-in for Minecraft's Screen, written from this project's calls; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	private static boolean shiftDown;
	private static boolean controlDown;

	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;

	protected Screen(Component title) {
		this.title = title;
	}

	/**
	 * Reads the flag that holdModifiers sets, unlike Minecraft, which asks the keyboard whether
	 * the key is down.
	 */
	public static boolean hasShiftDown() {
		return shiftDown;
	}

	public static boolean hasControlDown() {
		return controlDown;
	}

	/** Host side: the modifier keys held from now on. */
	public static void holdModifiers(boolean shift, boolean control) {
		shiftDown = shift;
		controlDown = control;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		init();
	}

	protected void init() {
	}

	/**
	 * Draws nothing here, while Minecraft's base screen draws its widgets.
	 */
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return false;
	}

	public void tick() {
	}
}
