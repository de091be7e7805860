// Stand-in for Minecraft's SoundEvent, written from this project's calls; not the real class.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
