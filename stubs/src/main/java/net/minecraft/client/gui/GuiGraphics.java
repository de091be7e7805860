// Stand-in for Minecraft's GuiGraphics, written from this project's calls; not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Records each draw call of a frame as a line of text, in order, instead of drawing it. */
public class GuiGraphics {
	private final PoseStack pose = new PoseStack();
	/** Host side: what was drawn. */
	public final List<String> calls = new ArrayList<>();

	public PoseStack pose() {
		return pose;
	}

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
		calls.add(String.format("fill %d,%d to %d,%d color %08X", minX, minY, maxX, maxY, color));
	}

	public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		calls.add(String.format("text \"%s\" at %d,%d", text, x, y));
	}

	public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
		calls.add("tooltip " + lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty())
			calls.add(String.format("item %s at %d,%d", stack, x, y));
	}

	public void blit(ResourceLocation texture, int x, int y, int width, int height) {
		calls.add(String.format("texture %s %dx%d at %d,%d", texture.getPath(), width, height, x, y));
	}
}
