// Stand-in for the Bukkit API (no registry serves it): a plugin's main class, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> LOADED = new HashMap<>();
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	public JavaPlugin() {
		LOADED.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		// Null for an unloaded class here; Bukkit throws instead.
		return type.cast(LOADED.get(type));
	}

	/** Host side: what the server hands a plugin it loads. */
	public void init(Server running, PluginDescriptionFile file, File folder) {
		server = running;
		description = file;
		dataFolder = folder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml of the data folder again, over the jar's config.yml as defaults. */
	@Override
	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
	}

	@Override
	public void saveConfig() {
		// Bukkit's saveConfig has no such check.
		server.checkMainThread("Saving the config");
		getConfig().save();
	}

	public PluginCommand getCommand(String name) {
		return server.getCommand(name);
	}
}
