// Stand-in for the Bukkit API (no registry serves it): the options of a file configuration.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private final FileConfiguration config;

	FileConfigurationOptions(FileConfiguration config) {
		this.config = config;
	}

	/** With true, every default path missing from the file is copied in. */
	public FileConfigurationOptions copyDefaults(boolean copy) {
		if (copy) {
			config.copyDefaults();
		}
		return this;
	}
}
