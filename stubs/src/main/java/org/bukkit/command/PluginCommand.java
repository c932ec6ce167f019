// Stand-in for the Bukkit API (no registry serves it): a command that plugin.yml declares, with its aliases and executor.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
	private final List<String> aliases;
	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases) {
		super(name);
		this.aliases = aliases;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Host side: whether a typed label names this command. */
	public boolean matches(String label) {
		if (getName().equalsIgnoreCase(label)) {
			return true;
		}
		for (String alias : aliases) {
			if (alias.equalsIgnoreCase(label)) {
				return true;
			}
		}
		return false;
	}

	/** Host side: hands the typed command to the executor. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
