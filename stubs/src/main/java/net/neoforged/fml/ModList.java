// Stand-in for NeoForge's ModList, written from this project's calls; not the real class.
package net.neoforged.fml;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/** The ids of the mods the loader found; there is none before it has run. */
public final class ModList {
	@Nullable
	private static ModList instance;

	private final Set<String> modIds;

	ModList(Set<String> modIds) {
		this.modIds = Set.copyOf(modIds);
		instance = this;
	}

	@Nullable
	public static ModList get() {
		return instance;
	}

	public boolean isLoaded(String modId) {
		return modIds.contains(modId);
	}
}
