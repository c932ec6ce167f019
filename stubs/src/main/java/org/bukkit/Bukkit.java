// Stand-in for the Bukkit API (no registry serves it): static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/** Host side: the server that this process runs. */
	public static void setServer(Server running) {
		server = running;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
