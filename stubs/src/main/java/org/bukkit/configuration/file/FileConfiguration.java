// Stand-in for the Bukkit API (no registry serves it): a YAML file read and written with snakeyaml, over the jar's defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Defaults are read only by copyDefaults here: for a path missing from the file, get and the typed
 * getters give null, 0, false or an empty list, where Bukkit falls back to the default value.
 */
public class FileConfiguration extends ConfigurationSection {
	private final File file;
	private final Map<String, Object> defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions(this);

	/** Reads the file (empty when there is none) and the defaults. */
	public FileConfiguration(File file, InputStream defaultsStream) {
		super(read(file.exists() ? open(file) : null));
		this.file = file;
		this.defaults = read(defaultsStream);
	}

	private static InputStream open(File file) {
		try {
			return Files.newInputStream(file.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(InputStream in) {
		if (in == null) {
			return new LinkedHashMap<>();
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			return data instanceof Map ? (Map<String, Object>) copy(data) : new LinkedHashMap<>();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the configuration", e);
		}
	}

	public FileConfigurationOptions options() {
		return options;
	}

	@SuppressWarnings("unchecked")
	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				list.add(String.valueOf(element));
			}
		}
		return list;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** Stores a copy of the value (null removes the path), making the parent sections on the way. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = (Map<String, Object>) child;
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], copy(value));
		}
	}

	/**
	 * Merges the defaults into the values once, at the call. In Bukkit, copyDefaults only sets a
	 * flag, which later reads and saves honour.
	 */
	void copyDefaults() {
		merge(defaults, values);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object present = into.get(entry.getKey());
			if (present == null) {
				into.put(entry.getKey(), copy(entry.getValue()));
			} else if (present instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) present);
			}
		}
	}

	/** Writes the values to the file as YAML. */
	public void save() {
		// Bukkit's FileConfiguration has no argument-free save; it writes to a File or path given
		// with each call.
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(values, writer);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save " + file, e);
		}
	}
}
