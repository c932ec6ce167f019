/*
 * Handles clicks in each treasure type's options menu and the chat replies that some of those
 * clicks ask for. A click is tied to a treasure type by matching the open inventory's title
 * against each configured type's display name plus " Options". The clicked item's display name and
 * material then pick an action: flip a flag in the config, open another menu through the GUI
 * helper, or close the menu and wait for chat. Waiting players sit in chatPlayers until the chat
 * handler, running on the main thread, applies their answer, saves the config and drops the entry.
 */
package InventoryEvents;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class TreasureOptionsGUI implements Listener {

	/**
	 * Looks up the running plugin instance, so the listener must be created after the plugin is
	 * loaded.
	 */
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();

	String guiPrefix = ChatColor.RED+""+ChatColor.BOLD+"GUI > ";
	/**
	 * Read once when the listener is built; the click handler checks it for "1.12" to decide which
	 * block material the on/off buttons use.
	 */
	String versionString = plugin.getServer().getVersion();

	/**
	 * Maps a player name to what their next chat line answers: the literal "remove" for a pending
	 * deletion, otherwise the treasure type key whose chance is being set.
	 */
	ConcurrentHashMap<String, String> chatPlayers = new ConcurrentHashMap<String, String>();


	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		Inventory open = e.getInventory();

		Player player = (Player) e.getWhoClicked();

		ItemStack clickedItem = e.getCurrentItem();

		// getKeys(false) yields only the direct children, so each key is one treasure type name.
		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);

		//Find The treasure type
		String invName = open.getName();

		//Get the treasure name
		String current = "kf8d78E";

		// The loop does not break, so if two types share a display name, the last one iterated
		// wins.
		for(String d : treasures) {
			String path = "treasure-types."+d+".GUI-display.";

			String name = plugin.getConfig().getString(path+"name")+" Options";
			name = ChatColor.translateAlternateColorCodes('&', name);

			if(invName.equals(name)) {
				current = d;
			}
		}

		//Check if current is still default (no valid inventory was found)
		if(current.equals("kf8d78E")) return;

		//Validate item stack
		if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null) {
			// Inside a matched menu, clicks on empty slots or unnamed items are still cancelled,
			// so nothing can be taken out.
			e.setCancelled(true);
			return;
		}

		//Get the clicked item name
		String clickedName = clickedItem.getItemMeta().getDisplayName();

		//Clicked item material
		Material clickedType = clickedItem.getType();

		//What material should be used if stuff is enabled/disabled
		Material versionDef = Material.WOOL;
		// On a 1.12 server the toggle buttons are concrete, otherwise wool; a button whose
		// material differs falls through to the final else and does nothing.
		if(versionString.contains("1.12")) versionDef = Material.CONCRETE;
		else versionDef = Material.WOOL;

		//TREASURE TYPE
		for(String d : treasures) {
			// Runs before the named buttons; any name containing "Edit " followed by a type key
			// opens the type menu for current, not for the key that matched.
			if(clickedName.contains("Edit "+d)) {
				//Edit treasure types
				e.setCancelled(true);
				gui.TreasureTypeOptions(player, current);
				return;
			}
		}

		// REMOVE
		if(clickedName.contains("Remove") && clickedType.equals(Material.BARRIER)) {
			// Stores the marker rather than the type; the chat handler takes the type to delete
			// from the typed text "remove <type>".
			chatPlayers.put(player.getName(), "remove");

			player.closeInventory();
			player.sendMessage(guiPrefix+"§cAre you sure you want to remove "+current+"? Type §aremove "+current+" §cor §4cancel "+"§cin chat!");

			e.setCancelled(true);
		}
		// === CHANCE ===
		else if(clickedName.equals(ChatColor.GOLD+"Edit Chance") && clickedType.equals(Material.DOUBLE_PLANT)) {
			// The type key itself is stored, and the chat handler treats any value other than
			// "remove" as a chance answer for that type.
			chatPlayers.put(player.getName(), current);

			player.closeInventory();
			player.sendMessage(guiPrefix+"§7Specify the percent chance for "+current+" in chat or type §ccancel §7to cancel");

			e.setCancelled(true);
		}
		// === CURSES ===
		else if(clickedName.equals(ChatColor.GREEN+"Allow Curses") && clickedType.equals(versionDef)) {

			e.setCancelled(true);

			// An absent key reads as false, so the first click on an unset flag enables it.
			if(plugin.getConfig().getBoolean("treasure-types."+current+".allow-curses")) {
				//Disable curses (was already enabled)
				plugin.getConfig().set("treasure-types."+current+".allow-curses", false);
				// Each toggle writes the config to disk immediately.
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.RED+"Curses disabled for "+current+" treasures!");
				// Reopening the menu redraws the button in its new state.
				gui.treasureOptions(player, current);
				return;
			}
			else {
				//Enable curses (was not enabled)
				plugin.getConfig().set("treasure-types."+current+".allow-curses", true);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.GREEN+"Curses enabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;
			}

		}
		// === BROADCAST ===
		else if(clickedName.equals(ChatColor.GREEN+"Broadcast") && clickedType.equals(versionDef)) {
			e.setCancelled(true);

			if(plugin.getConfig().getBoolean("treasure-types."+current+".broadcast.enabled")) {
				//Disable broadcast
				plugin.getConfig().set("treasure-types."+current+".broadcast.enabled", false);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.RED+"Broadcast disabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;

			}
			else {
				//Enable broadcast
				plugin.getConfig().set("treasure-types."+current+".broadcast.enabled", true);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.GREEN+"Broadcast enabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		}
		// === PARTICLE ===
		else if(clickedName.equals(ChatColor.GREEN+"Particle") && clickedType.equals(versionDef)) {
			e.setCancelled(true);

			if(plugin.getConfig().getBoolean("treasure-types."+current+".particle.enabled")) {
				//Disable particle
				plugin.getConfig().set("treasure-types."+current+".particle.enabled", false);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.RED+"Particle disabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;

			}
			else {
				//Enable particle
				plugin.getConfig().set("treasure-types."+current+".particle.enabled", true);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.GREEN+"Particle enabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		}
		// === MESSAGE ===
		else if(clickedName.equals(ChatColor.GREEN+"Message") && clickedType.equals(versionDef)) {
			e.setCancelled(true);

			if(plugin.getConfig().getBoolean("treasure-types."+current+".message.enabled")) {
				//Disable Message
				plugin.getConfig().set("treasure-types."+current+".message.enabled", false);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.RED+"Message disabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;

			}
			else {
				//Enable Message
				plugin.getConfig().set("treasure-types."+current+".message.enabled", true);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.GREEN+"Message enabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		}
		// === PLAY SOUND ===
		else if(clickedName.equals(ChatColor.GREEN+"Sound") && clickedType.equals(versionDef)) {
			e.setCancelled(true);

			if(plugin.getConfig().getBoolean("treasure-types."+current+".playsound.enabled")) {
				//Disable playsound
				plugin.getConfig().set("treasure-types."+current+".playsound.enabled", false);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.RED+"Playsound disabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;

			}
			else {
				//Enable playsound
				plugin.getConfig().set("treasure-types."+current+".playsound.enabled", true);
				plugin.saveConfig();

				player.sendMessage(guiPrefix+ChatColor.GREEN+"Playsound enabled for "+current+" treasures!");
				gui.treasureOptions(player, current);
				return;
			}
		}
		// === ALLOWED BLOCKS ===
		else if(clickedName.equals(ChatColor.GOLD+"Edit allowed blocks") && clickedType.equals(Material.GRASS)) {
			e.setCancelled(true);

			//Open inventory edit

			gui.treasureAllowedBlocksGUI(player, current);
			return;
		}
		// === EDIT TREASURES ===
		else if(clickedName.equals(ChatColor.YELLOW+"Edit Treasures")) {
			e.setCancelled(true);

			gui.editTreasuresGUI(player, current);
			return;
		}
		// === GO BACK ===
		else if(clickedName.equals(ChatColor.DARK_RED+"Go Back")) {
			e.setCancelled(true);

			gui.treasuresGui(player);
			return;
		}
		else {
			// Any other named item in the menu is only blocked.
			e.setCancelled(true);
			return;
		}

	}



	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();

		// Only players waiting on an answer are handled; all other chat passes through untouched.
		if(!chatPlayers.containsKey(p.getName())) return;
		else {
			// Cancelled here on the chat thread, because the scheduled task runs too late to stop
			// the message being broadcast.
			e.setCancelled(true);

			//Chat comes on its own thread: the rest edits and saves the config and opens screens, so it runs on the main thread
			Bukkit.getScheduler().runTask(plugin, () -> {
			String message = e.getMessage();

			//Cancel
			if(message.equalsIgnoreCase("cancel")) {
				message(p, "&7Canceled!");

				// A stored type reopens that type's menu; the "remove" marker, or a stored "null"
				// string, returns to the main treasure list instead.
				if(!chatPlayers.get(p.getName()).equalsIgnoreCase("remove") && !chatPlayers.get(p.getName()).equalsIgnoreCase("null")) {
					gui.treasureOptions(p, chatPlayers.get(p.getName()));
					chatPlayers.remove(p.getName());
				}
				else {
					gui.treasuresGui(p);
					chatPlayers.remove(p.getName());
				}


				return;
			}

			//Get treasure types
			Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);

			//Get the current one from hashmap
			String type = chatPlayers.get(p.getName());



			//REMOVE treasure
			if(type.equalsIgnoreCase("remove")) {

				for(String s : treasures) {
					// Compared case-insensitively, so "REMOVE gold" deletes a type named "gold";
					// only the first matching key is removed.
					if(message.equalsIgnoreCase("remove " + s)) {

						// Setting the section to null deletes the whole subtree for that type.
						plugin.getConfig().set("treasure-types."+s, null);
						plugin.saveConfig();
						message(p, "&7Removed treasure type &c"+s);

						chatPlayers.remove(p.getName());
						return;
					}
				}

				// The entry is kept, so the player's next chat line is checked again.
				message(p, "&cThat is not a valid response! If you want to cancel type &4cancel!");
				return;
			}





			//SET CHANCE .......................


			//Replace , with .
			message = replace(message, ",", ".");

			double chance = 0.0;
			try {
				// Comma decimals are converted first, so "12,5" becomes "12.5" and parses to 12.5.
				chance = Double.valueOf(message);
			}

			catch(NumberFormatException ex) {
				message(p, "&cThat is not a valid chance! Please try again or type &4cancel &cto cancel");
				return;
			}

			// Both bounds are inclusive: 0 and 100 are accepted. After a rejection the entry
			// stays, so the player can simply type again.
			if(chance > 100 || chance < 0) {
				message(p, "&cThe chance cannot exceed 100 or go below 0! Please try again or type &4cancel &cto cancel");
				return;
			}

			//Set and save
			plugin.getConfig().set("treasure-types."+type+".percent-chance", chance);
			plugin.saveConfig();


			message(p, "&7Set change for "+type+"&7 to &6"+chance);


			//Open the GUI again and remove from hashmap
			gui.treasureOptions(p, type);
			// The entry is removed only after a valid chance is saved, which ends the chat prompt.
			chatPlayers.remove(p.getName());

			});
		}

	}





	//==========================================================================



	public String replace(String message, String current, String replace) {
		// replaceAll reads current as a regular expression; a comma has no special meaning there,
		// so every comma is replaced literally.
		if(message.contains(current)) message = message.replaceAll(current, replace);

		return message;
	}


	public void message(Player p, String message) {
		// The prefix is added before colouring, so '&' codes in both the prefix and the text are
		// translated in one pass.
		message = guiPrefix+message;

		message = color(message);

		p.sendMessage(message);
	}


	public String color(String s) {
		// Turns '&' followed by a colour code character into Minecraft's section-sign formatting.
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}

}
