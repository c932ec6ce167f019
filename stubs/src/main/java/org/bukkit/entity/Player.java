// Stand-in for the Bukkit API (no registry serves it): a player, who prints all that reaches them.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * Prints every message, sound, effect and screen change to standard output, where Bukkit sends
 * them to the player's client.
 */
public class Player implements HumanEntity, CommandSender, InventoryHolder {
	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private World world;
	private GameMode gameMode = GameMode.SURVIVAL;
	private InventoryView view;

	public Player(String name, boolean op, World world) {
		this.name = name;
		this.op = op;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		// Always the name-based offline-mode UUID in this stub; a real online-mode server gives
		// the account's own UUID instead.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOp() {
		return op;
	}

	/** Granted with perm, or given by the node's default in plugin.yml: true for all, op for ops, false for none. */
	@Override
	public boolean hasPermission(String node) {
		String given = Bukkit.getServer().getPermissionDefault(node);
		return permissions.contains(node) || given.equals("true") || (op && given.equals("op"));
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		// Always the same point, whatever the player does, unlike Bukkit, where this is the
		// player's current position.
		return new Location(world, 0.5, 64, 0.5);
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInMainHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInMainHand(item);
	}

	public InventoryView openInventory(Inventory screen) {
		Bukkit.getServer().checkMainThread("Opening a screen");
		view = new InventoryView(screen, inventory, this);
		System.out.println("[" + name + "] opens screen '" + ChatColor.stripColor(screen.getName()) + "'");
		return view;
	}

	public void closeInventory() {
		Bukkit.getServer().checkMainThread("Closing a screen");
		if (view != null) {
			System.out.println("[" + name + "] closes screen '" + ChatColor.stripColor(view.getTopInventory().getName()) + "'");
			view = null;
		}
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] hears " + sound + " (volume " + volume + ", pitch " + pitch + ")");
	}

	public boolean addPotionEffect(PotionEffect effect) {
		System.out.println("[" + name + "] gets effect " + effect);
		return true;
	}

	/** Host side: the screen open now, or null. */
	public InventoryView getOpenView() {
		return view;
	}

	/** Host side: console settings. */
	public void setWorld(World world) {
		this.world = world;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}
}
