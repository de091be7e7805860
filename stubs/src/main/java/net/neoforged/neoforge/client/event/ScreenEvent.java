// Stand-in for NeoForge's ScreenEvent, written from this project's calls; not the real class.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) {
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}

	/**
	 * Unlike NeoForge's Init, this stub gives no way to read, add or remove the screen's widgets.
	 */
	public static class Init extends ScreenEvent {
		protected Init(Screen screen) {
			super(screen);
		}

		/** After the screen has been set up. */
		public static class Post extends Init {
			public Post(Screen screen) {
				super(screen);
			}
		}
	}

	/**
	 * Unlike NeoForge's Render, this stub carries no partial tick and has no getPartialTick.
	 */
	public static class Render extends ScreenEvent {
		private final GuiGraphics guiGraphics;
		private final int mouseX;
		private final int mouseY;

		protected Render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
			super(screen);
			this.guiGraphics = guiGraphics;
			this.mouseX = mouseX;
			this.mouseY = mouseY;
		}

		public GuiGraphics getGuiGraphics() {
			return guiGraphics;
		}

		public int getMouseX() {
			return mouseX;
		}

		public int getMouseY() {
			return mouseY;
		}

		/** After the screen has been drawn. */
		public static class Post extends Render {
			public Post(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
				super(screen, guiGraphics, mouseX, mouseY);
			}
		}
	}

	public static class MouseButtonPressed extends ScreenEvent {
		private final double mouseX;
		private final double mouseY;
		private final int button;

		protected MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) {
			super(screen);
			this.mouseX = mouseX;
			this.mouseY = mouseY;
			this.button = button;
		}

		public double getMouseX() {
			return mouseX;
		}

		public double getMouseY() {
			return mouseY;
		}

		public int getButton() {
			return button;
		}

		/** Before the screen gets the click; cancelling keeps it from the screen. */
		public static class Pre extends MouseButtonPressed implements ICancellableEvent {
			public Pre(Screen screen, double mouseX, double mouseY, int button) {
				super(screen, mouseX, mouseY, button);
			}
		}
	}
}
