// Stand-in for the Bukkit API (no registry serves it): the server's players, worlds, plugins, commands, screens and scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final String minecraftVersion;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final List<PluginCommand> commands = new ArrayList<>();
	private final Map<String, String> permissionDefaults = new LinkedHashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Thread mainThread = Thread.currentThread();

	public Server(String minecraftVersion) {
		this.minecraftVersion = minecraftVersion;
	}

	public String getVersion() {
		return "git-Spigot-StandIn (MC: " + minecraftVersion + ")";
	}

	public String getBukkitVersion() {
		return minecraftVersion + "-R0.1-SNAPSHOT";
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Host side: refuses a change of server state from any thread but the main one (the one that made the server), as the API forbids it. */
	public void checkMainThread(String change) {
		if (Thread.currentThread() != mainThread) {
			throw new IllegalStateException(change + " off the main thread");
		}
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players);
	}

	public Player getPlayer(String name) {
		for (Player player : players) {
			// Exact names only; Bukkit also matches a name prefix.
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		// The holder is ignored here; Bukkit keeps it for getHolder.
		return new Inventory(size, title);
	}

	public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
		return new Inventory(type.getSize(), title);
	}

	/** Runs a command line as the sender: a plugin's command by name or alias, else the server's own give. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		if (sender == console) {
			System.out.println("[Server] console runs /" + line);
		}
		String[] words = line.trim().split(" +");
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (PluginCommand command : commands) {
			if (command.matches(label)) {
				try {
					return command.execute(sender, label, args);
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					return false;
				}
			}
		}
		if (label.equalsIgnoreCase("give") && args.length >= 2) {
			Player target = getPlayer(args[0]);
			Material material = Material.getMaterial(args[1].toUpperCase().replace("MINECRAFT:", ""));
			if (target == null || material == null) {
				sender.sendMessage("No such player or item: " + args[0] + " " + args[1]);
				return false;
			}
			ItemStack item = new ItemStack(material, args.length > 2 ? Integer.parseInt(args[2]) : 1);
			target.getInventory().addItem(item);
			sender.sendMessage("Gave " + item + " to " + target.getName());
			return true;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** Host side: the world of that name, made on first use. */
	public World getWorld(String name) {
		// Makes an unknown world; Bukkit's getWorld gives null for one.
		return worlds.computeIfAbsent(name, World::new);
	}

	/** Host side: a player joins. */
	public void addPlayer(Player player) {
		players.add(player);
	}

	/** Host side: a command that a plugin's plugin.yml declares. */
	public void addCommand(PluginCommand command) {
		commands.add(command);
	}

	/** Host side: the default of a permission that a plugin's plugin.yml declares (true, false or op). */
	public void addPermissionDefault(String node, String value) {
		permissionDefaults.put(node, value);
	}

	/** Host side: who has a node that nobody was granted; op for a node no plugin.yml declares. */
	public String getPermissionDefault(String node) {
		return permissionDefaults.getOrDefault(node, "op");
	}

	public PluginCommand getCommand(String name) {
		for (PluginCommand command : commands) {
			if (command.getName().equalsIgnoreCase(name)) {
				return command;
			}
		}
		return null;
	}
}
