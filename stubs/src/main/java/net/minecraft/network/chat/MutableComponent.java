// Stand-in for Minecraft's MutableComponent, written from this project's calls; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

/** A literal text, or a translation key with its arguments, plus the formatting applied to it. */
public final class MutableComponent implements Component {
	@Nullable
	private final String key;
	@Nullable
	private final String text;
	private final Object[] args;
	private final List<ChatFormatting> style = new ArrayList<>();

	MutableComponent(@Nullable String key, @Nullable String text, Object[] args) {
		this.key = key;
		this.text = text;
		this.args = args;
	}

	public MutableComponent withStyle(ChatFormatting formatting) {
		style.add(formatting);
		return this;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(key, text, args);
		copy.style.addAll(style);
		return copy;
	}

	@Override
	public String getString() {
		if (key == null)
			return text;
		String template = Language.get(key);
		if (template == null)
			template = text != null ? text : key;
		if (args.length == 0)
			return template;
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			shown[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
		try {
			return String.format(Locale.ROOT, template, shown);
		} catch (IllegalFormatException e) {
			return template;
		}
	}

	/**
	 * Gives the shown text, unlike Minecraft, whose toString gives a debug form naming the key and
	 * arguments.
	 */
	@Override
	public String toString() {
		return getString();
	}
}
