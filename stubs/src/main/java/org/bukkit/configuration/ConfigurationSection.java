// Stand-in for the Bukkit API (no registry serves it): a live view of one section of a configuration.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	/** The keys of this section in file order; deep, each nested path after its parent. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		collect(values, "", deep, keys);
		return keys;
	}

	@SuppressWarnings("unchecked")
	private static void collect(Map<String, Object> map, String prefix, boolean deep, Set<String> keys) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(prefix + entry.getKey());
			if (deep && entry.getValue() instanceof Map) {
				collect((Map<String, Object>) entry.getValue(), prefix + entry.getKey() + ".", deep, keys);
			}
		}
	}

	/** A deep copy of YAML data, every map key as text. */
	@SuppressWarnings("unchecked")
	public static Object copy(Object value) {
		if (value instanceof ConfigurationSection) {
			return copy(((ConfigurationSection) value).values);
		}
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
				map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
			}
			return map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object element : (List<Object>) value) {
				list.add(copy(element));
			}
			return list;
		}
		return value;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
