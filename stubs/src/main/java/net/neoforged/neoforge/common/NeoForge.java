// Stand-in for NeoForge's NeoForge class, written from this project's calls; not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
	/** The game event bus. */
	public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

	private NeoForge() {
	}
}
