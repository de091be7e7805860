// Stand-in for Minecraft's HolderLookup, written from this project's calls; not the real class.
package net.minecraft.core;

public interface HolderLookup {
	/** The registries handed to saving and loading; here every lookup goes to Registries. */
	interface Provider {
	}
}
