// Stand-in for the Bukkit API (no registry serves it): the server console; it has every permission.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
	@Override
	public boolean hasPermission(String node) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}
}
