// Stand-in for NeoForge's mod loader, written from what this project needs to start; not the real loader.
package net.neoforged.fml;

import dev.emi.emi.StandInEmi;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.StandInJei;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Finds the mods on the class path (each folder or jar holding META-INF/neoforge.mods.toml),
 * constructs their @Mod classes with the mod bus, registers their @EventBusSubscriber classes,
 * fires the registration events, and hands the JEI and EMI plugins to those two hosts.
 */
public final class ModLoader {
	private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
	private static boolean loaded;

	private ModLoader() {
	}

	/** Host side: loads the mods; a second call finds them loaded and does nothing. */
	public static synchronized void load() throws ReflectiveOperationException, IOException {
		if (loaded)
			return;
		loaded = true;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Set<String> modIds = new HashSet<>();
		List<Class<?>> classes = new ArrayList<>();
		for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
			modIds.addAll(modIds(toml));
			for (String name : classNames(toml))
				classes.add(Class.forName(name, false, loader));
		}
		new ModList(modIds);

		IEventBus modBus = BusBuilder.builder().build();
		for (Class<?> type : classes)
			if (type.isAnnotationPresent(Mod.class))
				type.getConstructor(IEventBus.class).newInstance(modBus);
		for (Class<?> type : classes) {
			if (type.isAnnotationPresent(EventBusSubscriber.class)) {
				// Each bus only ever fires its own events, so a listener on the other one is never called.
				modBus.register(type);
				NeoForge.EVENT_BUS.register(type);
			}
		}
		for (var registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU))
			modBus.post(new RegisterEvent(registry));
		modBus.post(new RegisterPayloadHandlersEvent());
		modBus.post(new RegisterMenuScreensEvent());

		for (Class<?> type : classes) {
			if (type.isAnnotationPresent(JeiPlugin.class))
				StandInJei.load((IModPlugin) type.getConstructor().newInstance());
			if (type.isAnnotationPresent(EmiEntrypoint.class))
				StandInEmi.load((EmiPlugin) type.getConstructor().newInstance());
		}
	}

	/** The modId of each [[mods]] table; dependency tables name other mods and are skipped. */
	private static List<String> modIds(URL toml) throws IOException {
		List<String> ids = new ArrayList<>();
		String table = "";
		try (var reader = new java.io.BufferedReader(new java.io.InputStreamReader(toml.openStream(), java.nio.charset.StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.strip().startsWith("["))
					table = line.strip();
				Matcher matcher = MOD_ID.matcher(line);
				if (table.equals("[[mods]]") && matcher.find())
					ids.add(matcher.group(1));
			}
		}
		return ids;
	}

	/** Every class in the folder or jar that holds the mods file. */
	private static List<String> classNames(URL toml) throws IOException {
		if (toml.openConnection() instanceof JarURLConnection jar) {
			try (JarFile file = new JarFile(Paths.get(toUri(jar.getJarFileURL())).toFile())) {
				return file.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class"))
					.map(ModLoader::className).toList();
			}
		}
		Path root = Paths.get(toUri(toml)).getParent().getParent();
		try (Stream<Path> files = Files.walk(root)) {
			return files.map(path -> root.relativize(path).toString().replace('\\', '/')).filter(name -> name.endsWith(".class"))
				.map(ModLoader::className).toList();
		}
	}

	private static String className(String path) {
		return path.substring(0, path.length() - ".class".length()).replace('/', '.');
	}

	private static java.net.URI toUri(URL url) throws IOException {
		try {
			return url.toURI();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
