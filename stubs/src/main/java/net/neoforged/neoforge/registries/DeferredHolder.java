// Stand-in for NeoForge's DeferredHolder, written from this project's calls; not the real class.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** An entry that its DeferredRegister fills in when the registry's RegisterEvent fires. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceLocation id;
	@Nullable
	private T value;

	protected DeferredHolder(ResourceLocation id) {
		this.id = id;
	}

	public ResourceLocation getId() {
		return id;
	}

	@Override
	public T get() {
		if (value == null)
			throw new IllegalStateException("Registry entry not present: " + id);
		return value;
	}

	@SuppressWarnings("unchecked")
	void bind(R registered) {
		value = (T) registered;
	}
}
