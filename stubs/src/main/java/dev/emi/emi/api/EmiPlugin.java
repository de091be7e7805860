// Stand-in for EMI's EmiPlugin, written from this project's calls; not the real class.
package dev.emi.emi.api;

public interface EmiPlugin {
	void register(EmiRegistry registry);
}
