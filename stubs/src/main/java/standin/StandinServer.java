// Stand-in for a Bukkit server (Minecraft itself is not rebuilt): loads the plugin from plugin.yml as a server does,
// then reads console lines and acts them out as players. Settings (system properties): standin.dir (default target/server),
// standin.version (Minecraft version, default 1.12.2), standin.worldguard (worlds where WorldGuard forbids building).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

/**
 * Acts as a console-driven Bukkit server for one plugin: start reads plugin.yml, registers its
 * commands and permission defaults, optionally adds a WorldGuard plugin, then creates, initializes
 * and enables the plugin's main class. Each console line then goes to run, which handles stop and
 * join, dispatches a line as a console command when its first word names no online player or no
 * second word follows, dispatches a '/' line as that player's command, and passes other actions to
 * act. start must run before run, since stop and act use the plugin.
 */
public class StandinServer {
	private final File dir;
	private final Server server;
	private final String worldGuardWorlds;
	private JavaPlugin plugin;

	public StandinServer(File dir, String version, String worldGuardWorlds) {
		this.dir = dir;
		this.server = new Server(version);
		this.worldGuardWorlds = worldGuardWorlds;
	}

	public static void main(String[] args) throws Exception {
		StandinServer standin = new StandinServer(new File(System.getProperty("standin.dir", "target/server")),
				System.getProperty("standin.version", "1.12.2"), System.getProperty("standin.worldguard"));
		standin.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				if (!standin.run(line)) {
					break;
				}
			} catch (RuntimeException e) {
				System.out.println("Could not act out '" + line + "': " + e);
			}
		}
	}

	/** Loads plugin.yml from the classpath, creates its main class, hands it its data folder and enables it. */
	public void start() throws Exception {
		Bukkit.setServer(server);
		System.out.println("Starting " + server.getVersion());
		if (worldGuardWorlds != null && !worldGuardWorlds.isEmpty()) {
			server.getPluginManager().addPlugin("WorldGuard", new WorldGuardPlugin(worldGuardWorlds));
		}
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, List<String>> command : description.getCommands().entrySet()) {
			server.addCommand(new PluginCommand(command.getKey(), command.getValue()));
		}
		for (Map.Entry<String, String> permission : description.getPermissionDefaults().entrySet()) {
			server.addPermissionDefault(permission.getKey(), permission.getValue());
		}
		// Unlike a real server, which loads each plugin jar through a class loader of its own, the
		// main class comes from this process's classpath.
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(dir, "plugins/" + description.getName()));
		server.getPluginManager().addPlugin(description.getName(), plugin);
		plugin.onEnable();
		System.out.println("Done: type join <name> [op], <name> /<command>, <name> chat|break|click|place|pickup|inv|world|gamemode|perm ..., a console command, or stop");
	}

	/** Acts out one console line; false once the server stops. */
	public boolean run(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].isEmpty()) {
			return true;
		}
		if (words[0].equals("stop")) {
			plugin.onDisable();
			System.out.println("Stopping the server");
			return false;
		}
		if (words[0].equals("join") && words.length > 1) {
			server.addPlayer(new Player(words[1], words.length > 2 && words[2].equals("op"), server.getWorld("world")));
			System.out.println(words[1] + " joined the game");
			return true;
		}
		Player player = words.length > 1 ? server.getPlayer(words[0]) : null;
		if (player == null) {
			server.dispatchCommand(server.getConsoleSender(), line.trim());
		} else if (words[1].startsWith("/")) {
			server.dispatchCommand(player, line.trim().substring(words[0].length()).trim().substring(1));
		} else {
			act(player, words, line.trim().substring(words[0].length()).trim().substring(words[1].length()).trim());
		}
		return true;
	}

	private void act(Player player, String[] words, String rest) {
		String who = "[" + player.getName() + "] ";
		InventoryView view = player.getOpenView();
		switch (words[1]) {
		case "chat":
			// As on a server, the chat event runs on a thread of its own; the tasks it hands to the scheduler then run here, on the main thread
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest);
			// Unlike a real server, the main thread waits for the chat thread to finish, and the
			// tasks it scheduled run right away rather than on a later tick.
			Thread chatThread = new Thread(() -> server.getPluginManager().callEvent(chat), "Chat of " + player.getName());
			chatThread.start();
			try {
				chatThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (!chat.isCancelled()) {
				System.out.println("<" + player.getName() + "> " + rest);
			}
			server.getScheduler().runTasks();
			break;
		case "break":
			String[] block = words[2].toUpperCase().split(":");
			Material type = Material.getMaterial(block[0]);
			byte data = block.length > 1 ? Byte.parseByte(block[1]) : 0;
			System.out.println(who + "breaks " + words[2]);
			server.getPluginManager().callEvent(new BlockBreakEvent(new Block(type, data, player.getLocation().add(0, -1, 0)), player));
			break;
		case "click":
		case "place":
			if (view == null) {
				System.out.println(who + "has no screen open");
				break;
			}
			int slot = Integer.parseInt(words[2]);
			Inventory clicked = view.getInventory(slot);
			ItemStack taken = clicked == null ? null : clicked.getItem(view.convertSlot(slot));
			InventoryClickEvent click = new InventoryClickEvent(view, slot);
			server.getPluginManager().callEvent(click);
			if (click.isCancelled() || clicked == null) {
				break;
			}
			if (words[1].equals("place")) {
				ItemStack placed = new ItemStack(Material.getMaterial(words[3].toUpperCase()), words.length > 4 ? Integer.parseInt(words[4]) : 1);
				for (int own = 0; own < player.getInventory().getSize(); own++) {
					ItemStack held = player.getInventory().getItem(own);
					if (held != null && held.getType() == placed.getType() && clicked != player.getInventory()) {
						placed = held;
						player.getInventory().setItem(own, null);
						break;
					}
				}
				clicked.setItem(view.convertSlot(slot), placed);
				System.out.println(who + "puts " + placed + " into slot " + slot);
			} else if (taken != null && clicked == view.getTopInventory()) {
				clicked.setItem(slot, null);
				player.getInventory().addItem(taken);
				System.out.println(who + "takes " + taken);
			}
			break;
		case "pickup":
			for (Item item : new ArrayList<>(player.getWorld().getDropped())) {
				EntityPickupItemEvent pickup = new EntityPickupItemEvent(player, item);
				server.getPluginManager().callEvent(pickup);
				if (pickup.isCancelled()) {
					System.out.println(who + "may not pick up " + item.getItemStack());
				} else {
					player.getWorld().getDropped().remove(item);
					player.getInventory().addItem(item.getItemStack());
					System.out.println(who + "picks up " + item.getItemStack());
				}
			}
			break;
		case "inv":
			if (view != null) {
				print(who + "screen '" + ChatColor.stripColor(view.getTopInventory().getName()) + "'", view.getTopInventory());
			}
			print(who + "inventory", player.getInventory());
			break;
		case "world":
			player.setWorld(server.getWorld(words[2]));
			System.out.println(who + "is now in world " + words[2]);
			break;
		case "gamemode":
			player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
			System.out.println(who + "is now in " + player.getGameMode());
			break;
		case "perm":
			player.addPermission(words[2]);
			System.out.println(who + "now has " + words[2]);
			break;
		default:
			System.out.println("Unknown action: " + words[1]);
		}
	}

	private static void print(String heading, Inventory inventory) {
		System.out.println(heading + ":");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				System.out.println("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}
}
