/*
 * Handles clicks in the inventory titled with a red "Options" and cancels every click there so no
 * item can be moved. It reads the clicked item's display name and acts on it. Most entries step a
 * string value in the plugin config through a fixed cycle, save the config, and then redraw. The
 * redraw either refills slots 24-26 of the same inventory through newInv or has GUICreator build
 * the options inventory again. Other entries show or hide the three display items, open the
 * allowed-worlds menu or return to the main menu.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.List;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class OptionsGUI implements Listener {

	/**
	 * Plugin instance looked up from the main class; every config read, write and save below goes
	 * through it.
	 */
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);

	/**
	 * Builds and opens the other menus this listener switches to.
	 */
	GUICreator gui = new GUICreator();

	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";

	/**
	 * Runs for every inventory click on the server, so it must filter out inventories that are not
	 * the options menu before doing anything.
	 */
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		Inventory open = e.getInventory();
		Player player = (Player) e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		String optionsName = ChatColor.RED + "Options";
		// The title is the only thing that identifies the menu, so it must match the title the
		// options inventory is created with. Clicks in any other inventory return here without
		// being cancelled.
		if (!open.getName().equals(optionsName)) return;
		// Clicks on empty slots, or on items without a display name, are still cancelled so
		// nothing can be placed or taken in the menu.
		if (clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null) {
			e.setCancelled(true);
			return;
		};
		e.setCancelled(true);
		String clickedName = clickedItem.getItemMeta().getDisplayName();
		// Labels are compared exactly, colour prefix included, so they must match the names given
		// when the items are built, such as the gray names set in newInv.
		if (clickedName.equals(ChatColor.GRAY + "Allowed Worlds")) {
			gui.allowedWorldsGui(player);
			return;
		}
		else if (clickedName.equals(ChatColor.GRAY + "Display Options")) {
			// Slots 24-26 hold the display options; toggle them on or off
			if (open.getItem(25) == null) {
				// An empty slot 25 means the display items are hidden; newInv fills slots 24-26
				// and reopens the inventory.
				newInv(player, open);
				return;
			}
			else {
				// This is the same inventory object, not a copy, so clearing the slots changes the
				// open menu directly before it is reopened.
				Inventory newInv = open;
				newInv.setItem(24, null);
				newInv.setItem(25, null);
				newInv.setItem(26, null);
				player.openInventory(newInv);
				return;
			}
		}
		else if (clickedName.equals(ChatColor.GRAY + "Display Allowed Blocks")) {
			// Cycles enabled, disabled, admin, then back to enabled. The key must exist, because
			// its value is dereferenced directly. A value outside the cycle matches no branch and
			// is saved unchanged.
			String path = "options.display_allowed-blocks";
			if (plugin.getConfig().getString(path).equalsIgnoreCase("enabled")) {
				plugin.getConfig().set(path, "disabled");
			}
			else if (plugin.getConfig().getString(path).equalsIgnoreCase("disabled")) {
				plugin.getConfig().set(path, "admin");
			}
			else if (plugin.getConfig().getString(path).equalsIgnoreCase("admin")) {
				plugin.getConfig().set(path, "enabled");
			}
			plugin.saveConfig();
			// Redraws the display items so the lore highlights the new state. For example, a
			// stored "disabled" becomes "admin", and the item in slot 25 then shows Admin Only in
			// green.
			newInv(player, open);
		}
		else if (clickedName.equals(ChatColor.GRAY + "Enable/Disable")) {
			// Same three-state cycle for the item drawn in slot 24.
			String path = "options.display_enabled";
			if (plugin.getConfig().getString(path).equalsIgnoreCase("enabled")) {
				plugin.getConfig().set(path, "disabled");
			}
			else if (plugin.getConfig().getString(path).equalsIgnoreCase("disabled")) {
				plugin.getConfig().set(path, "admin");
			}
			else if (plugin.getConfig().getString(path).equalsIgnoreCase("admin")) {
				plugin.getConfig().set(path, "enabled");
			}
			plugin.saveConfig();
			newInv(player, open);
		}
		else if (clickedName.equals(ChatColor.GRAY + "Display Chance")) {
			// Same three-state cycle for the item drawn in slot 26.
			String path = "options.display_chance";
			if (plugin.getConfig().getString(path).equalsIgnoreCase("enabled")) {
				plugin.getConfig().set(path, "disabled");
			}
			else if (plugin.getConfig().getString(path).equalsIgnoreCase("disabled")) {
				plugin.getConfig().set(path, "admin");
			}
			else if (plugin.getConfig().getString(path).equalsIgnoreCase("admin")) {
				plugin.getConfig().set(path, "enabled");
			}
			plugin.saveConfig();
			newInv(player, open);
		}

		else if (clickedName.equals(ChatColor.GRAY + "Show Info")) {
			// This key uses a hyphen, unlike the three underscore display keys. After the same
			// three-state cycle, the menu is rebuilt by GUICreator instead of being refreshed in
			// place.
			if (plugin.getConfig().getString("options.display-info").equalsIgnoreCase("enabled")) {
				plugin.getConfig().set("options.display-info", "disabled");
			}
			else if (plugin.getConfig().getString("options.display-info").equalsIgnoreCase("disabled")) {
				plugin.getConfig().set("options.display-info", "admin");
			}
			else if (plugin.getConfig().getString("options.display-info").equalsIgnoreCase("admin")) {
				plugin.getConfig().set("options.display-info", "enabled");
			}
			plugin.saveConfig();
			gui.optionsInventory(player);
		}
		else if (clickedName.equals(ChatColor.GRAY + "Plugin")) {
			if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("enabled")) {
				plugin.getConfig().set("options.plugin", "disabled");
			}
			else if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("disabled")) {
				plugin.getConfig().set("options.plugin", "admin");
			}
			else if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("admin")) {
				plugin.getConfig().set("options.plugin", "enabled");
			}
			plugin.saveConfig();
			gui.optionsInventory(player);
		}

		else if (clickedName.equals(ChatColor.GRAY + "Allowed Gamemodes")) {
			// Cycles survival, creative, all, then back to survival.
			if (plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("survival")) {
				plugin.getConfig().set("options.allowed-modes", "creative");
			}
			else if (plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("creative")) {
				plugin.getConfig().set("options.allowed-modes", "all");
			}
			else if (plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("all")) {
				plugin.getConfig().set("options.allowed-modes", "survival");
			}
			plugin.saveConfig();
			gui.optionsInventory(player);
		}
		else if (clickedName.equals(ChatColor.GRAY + "Drop Mode")) {
			// Cycles drop, inventory, gui, then back to drop.
			if (plugin.getConfig().getString("options.drop-mode").equalsIgnoreCase("drop")) {
				plugin.getConfig().set("options.drop-mode", "inventory");
				plugin.saveConfig();
			}
			else if (plugin.getConfig().getString("options.drop-mode").equalsIgnoreCase("inventory")) {
				plugin.getConfig().set("options.drop-mode", "gui");
			}
			else if (plugin.getConfig().getString("options.drop-mode").equalsIgnoreCase("gui")) {
				plugin.getConfig().set("options.drop-mode", "drop");
			}
			plugin.saveConfig();
			gui.optionsInventory(player);
		}
		else if (clickedName.equals(ChatColor.GRAY + "Log Mode")) {
			// Four-state cycle: disabled, console, admin, both, then back to disabled.
			if (plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("disabled")) {
				plugin.getConfig().set("options.log-mode", "console");
			}
			else if (plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("console")) {
				plugin.getConfig().set("options.log-mode", "admin");
			}
			else if (plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("admin")) {
				plugin.getConfig().set("options.log-mode", "both");
			}
			else if (plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("both")) {
				plugin.getConfig().set("options.log-mode", "disabled");
			}
			plugin.saveConfig();
			gui.optionsInventory(player);
		}
		else if (clickedName.equals(ChatColor.DARK_RED + "Go back")) {
			// The back button is matched by its dark red name and opens the main menu.
			gui.stoneTreasures(player);
		}
		else return;
	}

	/**
	 * Translates ampersand colour codes before sending, so callers can pass text written with &.
	 */
	public void message(Player player, String message) {
		message = color(message);
		player.sendMessage(message);
	}

	/**
	 * Replaces & before a valid formatting character with the section sign. For example, "&lText"
	 * becomes bold "Text"; an & before any other character is left as is.
	 */
	public String color(String s) {
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}

	/**
	 * Builds the three display-option items from the current config and writes them into the
	 * inventory passed in, which is then reopened for the player. Since it works on the same
	 * object, the caller's open menu is changed in place.
	 */
	public void newInv(Player player, Inventory open) {
		Inventory newInv = open;

		// Maps the stored value to 0, 1 or 2. A value outside the three known ones keeps the
		// starting 0, so it is drawn as Enabled.
		int allowedMode = 0;

		if (plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("enabled")) {
			allowedMode = 0;
		}
		else if (plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("disabled")) {
			allowedMode = 1;
		}
		else if (plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("admin")) {
			allowedMode = 2;
		}

		ItemStack allowed = new ItemStack(Material.PAPER, 1);
		ItemMeta allowedMeta = allowed.getItemMeta();
		allowedMeta.setDisplayName(ChatColor.GRAY + "Display Allowed Blocks");
		List<String> allowedLore = new ArrayList<String>();
		allowedLore.add("");
		// The active state is coloured, green for Enabled and Admin Only and red for Disabled,
		// while the other two stay dark gray. For example, mode 2 makes the third line green.
		if (allowedMode == 0) {
			allowedLore.add(ChatColor.GREEN + " Enabled");
			allowedLore.add(ChatColor.DARK_GRAY + " Disabled");
			allowedLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}
		else if (allowedMode == 1) {
			allowedLore.add(ChatColor.DARK_GRAY + " Enabled");
			allowedLore.add(ChatColor.RED + " Disabled");
			allowedLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}
		else if (allowedMode == 2) {
			allowedLore.add(ChatColor.DARK_GRAY + " Enabled");
			allowedLore.add(ChatColor.DARK_GRAY + " Disabled");
			allowedLore.add(ChatColor.GREEN + " Admin Only");
		}
		allowedLore.add("");
		// These lore lines carry the formatting code inline instead of using ChatColor or color().
		allowedLore.add("§3Determines whether the blocks the treasure");
		allowedLore.add("§3can be found in, gets displayed to everyone,");
		allowedLore.add("§3admins or not at all. Click to toggle.");
		allowedLore.add("");
		allowedMeta.setLore(allowedLore);
		allowed.setItemMeta(allowedMeta);

		// Same value-to-mode mapping as above, for the enable/disable setting.
		int enabledMode = 0;

		if (plugin.getConfig().getString("options.display_enabled").equalsIgnoreCase("enabled")) {
			enabledMode = 0;
		}
		else if (plugin.getConfig().getString("options.display_enabled").equalsIgnoreCase("disabled")) {
			enabledMode = 1;
		}
		else if (plugin.getConfig().getString("options.display_enabled").equalsIgnoreCase("admin")) {
			enabledMode = 2;
		}

		ItemStack enabled = new ItemStack(Material.PAPER, 1);
		ItemMeta enabledMeta = enabled.getItemMeta();
		enabledMeta.setDisplayName(ChatColor.GRAY + "Enable/Disable");
		List<String> enabledLore = new ArrayList<String>();
		enabledLore.add("");
		if (enabledMode == 0) {
			enabledLore.add(ChatColor.GREEN + " Enabled");
			enabledLore.add(ChatColor.DARK_GRAY + " Disabled");
			enabledLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}
		else if (enabledMode == 1) {
			enabledLore.add(ChatColor.DARK_GRAY + " Enabled");
			enabledLore.add(ChatColor.RED + " Disabled");
			enabledLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}
		else if (enabledMode == 2) {
			enabledLore.add(ChatColor.DARK_GRAY + " Enabled");
			enabledLore.add(ChatColor.DARK_GRAY + " Disabled");
			enabledLore.add(ChatColor.GREEN + " Admin Only");
		}
		enabledLore.add("");
		enabledLore.add("§3Determines whether the display is");
		enabledLore.add("§3disabled, enabled or shown only");
		enabledLore.add("§3available to admins. Click to toggle.");
		enabledLore.add("");
		enabledMeta.setLore(enabledLore);
		enabled.setItemMeta(enabledMeta);

		// Same value-to-mode mapping, for the chance setting.
		int chanceMode = 0;

		if (plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("enabled")) {
			chanceMode = 0;
		}
		else if (plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("disabled")) {
			chanceMode = 1;
		}
		else if (plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("admin")) {
			chanceMode = 2;
		}

		ItemStack chance = new ItemStack(Material.PAPER, 1);
		ItemMeta chanceMeta = chance.getItemMeta();
		chanceMeta.setDisplayName(ChatColor.GRAY + "Display Chance");
		List<String> chanceLore = new ArrayList<String>();
		chanceLore.add("");
		if (chanceMode == 0) {
			chanceLore.add(ChatColor.GREEN + " Enabled");
			chanceLore.add(ChatColor.DARK_GRAY + " Disabled");
			chanceLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}
		else if (chanceMode == 1) {
			chanceLore.add(ChatColor.DARK_GRAY + " Enabled");
			chanceLore.add(ChatColor.RED + " Disabled");
			chanceLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}
		else if (chanceMode == 2) {
			chanceLore.add(ChatColor.DARK_GRAY + " Enabled");
			chanceLore.add(ChatColor.DARK_GRAY + " Disabled");
			chanceLore.add(ChatColor.GREEN + " Admin Only");
		}
		chanceLore.add("");
		chanceLore.add("§3Determines whether the chance to get the");
		chanceLore.add("§3treasure, gets displayed to everyone,");
		chanceLore.add("§3admins or not at all. Click to toggle.");
		chanceLore.add("");
		chanceMeta.setLore(chanceLore);
		chance.setItemMeta(chanceMeta);

		// Slot 25 must be filled here, because inventoryClick checks that slot to decide whether
		// the display items are showing.
		newInv.setItem(26, chance);
		newInv.setItem(25, allowed);
		newInv.setItem(24, enabled);
		// Reopening pushes the changed slots to the player's client.
		player.openInventory(newInv);
	}

}
