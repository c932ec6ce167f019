// Stand-in for the Bukkit API (no registry serves it): what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		// Nothing is checked here: a missing name, main or version reads back as the text "null",
		// where Bukkit's constructor throws for a file that lacks one.
		yaml = (Map<String, Object>) new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	/** Host side: each declared command with its aliases. */
	@SuppressWarnings("unchecked")
	public Map<String, List<String>> getCommands() {
		Map<String, List<String>> commands = new LinkedHashMap<>();
		Object declared = yaml.get("commands");
		if (declared instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) declared).entrySet()) {
				List<String> aliases = new ArrayList<>();
				Object given = entry.getValue() instanceof Map ? ((Map<String, Object>) entry.getValue()).get("aliases") : null;
				if (given instanceof List) {
					aliases.addAll((List<String>) given);
				} else if (given != null) {
					aliases.add(given.toString());
				}
				commands.put(entry.getKey(), aliases);
			}
		}
		return commands;
	}

	/** Host side: each declared permission with its default (true, false or op; op when not given). */
	@SuppressWarnings("unchecked")
	public Map<String, String> getPermissionDefaults() {
		Map<String, String> defaults = new LinkedHashMap<>();
		Object declared = yaml.get("permissions");
		if (declared instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) declared).entrySet()) {
				Object given = entry.getValue() instanceof Map ? ((Map<String, Object>) entry.getValue()).get("default") : null;
				defaults.put(entry.getKey(), given == null ? "op" : given.toString());
			}
		}
		return defaults;
	}
}
