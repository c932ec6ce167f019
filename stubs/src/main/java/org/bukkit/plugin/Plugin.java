// Stand-in for the Bukkit API (no registry serves it): a loaded plugin.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	FileConfiguration getConfig();

	PluginDescriptionFile getDescription();

	Server getServer();

	void reloadConfig();

	void saveConfig();
}
