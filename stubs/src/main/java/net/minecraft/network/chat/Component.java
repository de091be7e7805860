// Stand-in for Minecraft's Component, written from this project's calls; not the real class.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, null, args);
	}

	/** A translated text that reads as the fallback where no language file has the key. */
	static MutableComponent translatableWithFallback(String key, String fallback) {
		return new MutableComponent(key, fallback, new Object[0]);
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(null, text, new Object[0]);
	}

	static MutableComponent empty() {
		return literal("");
	}

	String getString();

	MutableComponent copy();

	default FormattedCharSequence getVisualOrderText() {
		return new FormattedCharSequence(getString());
	}
}
