// Stand-in for Minecraft's SoundEvents, written from this project's calls; not the real class.
package net.minecraft.sounds;

public final class SoundEvents {
	public static final SoundEvent ITEM_PICKUP = new SoundEvent("entity.item.pickup");

	private SoundEvents() {
	}
}
