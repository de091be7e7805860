// Stand-in for Minecraft's Language, written from this project's calls; not the real class.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * English texts from assets/&lt;namespace&gt;/lang/en_us.json on the class path. A key names its
 * namespace in one of its dot-separated parts ("block.mod.x", "mod.gui.y"), so each part is tried.
 */
public final class Language {
	private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

	private Language() {
	}

	@Nullable
	public static synchronized String get(String key) {
		for (String part : key.split("\\.")) {
			String text = BY_NAMESPACE.computeIfAbsent(part, Language::load).get(key);
			if (text != null)
				return text;
		}
		return null;
	}

	private static Map<String, String> load(String namespace) {
		try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
			if (in == null)
				return Map.of();
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
