// Stand-in for Minecraft's ClientTooltipComponent, written from this project's calls; not the real class.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

/** One line of a tooltip. */
public record ClientTooltipComponent(FormattedCharSequence text) {
	public static ClientTooltipComponent create(FormattedCharSequence text) {
		return new ClientTooltipComponent(text);
	}
}
