// Stand-in for Create's AllGuiTextures, written from this project's calls; not the real class.
package com.simibubi.create.foundation.gui;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Gui textures by name, with their sizes. */
public enum AllGuiTextures {
	STOCK_KEEPER_REQUEST_BG(226, 20),
	STOCK_KEEPER_REQUEST_SLOT(18, 18),
	BUTTON(18, 18),
	BUTTON_HOVER(18, 18);

	private final int width;
	private final int height;

	AllGuiTextures(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void render(GuiGraphics graphics, int x, int y) {
		graphics.blit(ResourceLocation.fromNamespaceAndPath("create", "gui/" + name().toLowerCase(Locale.ROOT)), x, y, width, height);
	}
}
