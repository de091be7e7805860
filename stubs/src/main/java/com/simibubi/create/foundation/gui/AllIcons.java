// Stand-in for Create's AllIcons, written from this project's calls; not the real class.
package com.simibubi.create.foundation.gui;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** 16 × 16 icons by name. */
public enum AllIcons {
	I_3x3, I_PRIORITY_LOW, I_PRIORITY_VERY_HIGH, I_SEND_ONLY, I_TRASH, I_VIEW_SCHEDULE;

	public void render(GuiGraphics graphics, int x, int y) {
		graphics.blit(ResourceLocation.fromNamespaceAndPath("create", "icon/" + name().toLowerCase(Locale.ROOT)), x, y, 16, 16);
	}
}
