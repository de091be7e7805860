// Stand-in for Minecraft's FeatureFlagSet, written from this project's calls; not the real class.
package net.minecraft.world.flag;

/** The level's enabled features. The stand-in has no experimental features, so it holds none. */
public final class FeatureFlagSet {
	public static final FeatureFlagSet DEFAULT = new FeatureFlagSet();

	private FeatureFlagSet() {
	}
}
