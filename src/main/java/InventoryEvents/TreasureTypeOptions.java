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

/**
 * Handles the "§7<type> GUI Options" inventory. From here the display item is saved from slot 0,
 * and the type is renamed through a chat reply.
 */
public class TreasureTypeOptions implements Listener {

	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();

	/**
	 * message() translates the trailing "&r" into a reset, so the red bold of the prefix does not
	 * carry into the text after it.
	 */
	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > &r";
	
	//Hashmap to store a player and what treasure type they're editing
	ConcurrentHashMap<String, String> chatPlayers = new ConcurrentHashMap<String, String>();

	// =======================
	// MAIN================
	// =======================
	@EventHandler
	public void inventoryClick(InventoryClickEvent e) {
		Inventory open = e.getInventory();

		Player player = (Player) e.getWhoClicked();

		ItemStack clickedItem = e.getCurrentItem();

		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);


		// Find The treasure type
		String invName = open.getName();

		// Get the treasure name
		String current = "kf8d78E";
		for (String d : treasures) {

			// The title must match exactly, including the leading §7.
			String name = "§7"+d+" GUI Options";

			if (invName.equals(name)) {
				current = d;
			}
		}
		
		//Check if the argument 'current' holds the default value
		//				if it does, then theres is no valid treasure inventory open
		if (current.equals("kf8d78E"))
			return;

		//Check if the item is valid and has a name
		if (clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null) {
			// Not cancelled. Clicks on empty slots or unnamed items go through, which lets the
			// player place an item into slot 0 for Save to read.
			return;
		}


		//Get the clicked item name
		String clickedName = clickedItem.getItemMeta().getDisplayName();


		// ===========SAVE==============
		// => Save and apply display item change
		if (clickedName.contains("Save ") && clickedItem.getType().equals(Material.CHEST)) {
			e.setCancelled(true);

			//Get the item on the first slot
			Material mat = Material.WOOL;
			try {
				// An empty slot 0 gives null, so getType throws. The exception is caught to refuse
				// the save.
				mat = open.getItem(0).getType();
			}catch(NullPointerException ee) {
				message(player, "Display item cannot be air!");
				return;
			}

			//Get the damage value of the item
			int dmg = open.getItem(0).getDurability();
			// A damage value of 0 stores only the material, e.g. "WOOL". Otherwise the damage is
			// appended after a colon, e.g. "WOOL:14".
			String comb = null;

			//If there is no damage value then use only the material type of the item
			if (dmg == 0)
				comb = mat.toString();
			//If there IS a damage value, put material and damage value seperated by a colon
			else
				comb = mat + ":" + dmg;

			//Get the old material name and capitalize each word
			String oldMat = capital(plugin.getConfig()
					.getString("treasure-types." + current + ".GUI-display.item"));

			//Set new item material in config
			plugin.getConfig().set("treasure-types." + current + ".GUI-display.item", comb);
			// The old value was read before the set above, so the message can show both. Comparing
			// the capital() forms ignores case differences.
			plugin.saveConfig();
			
			//see if it actually changed
			if (!oldMat.equals(capital(comb)))
				message(player, "&7Changed item for " + current + " from " + oldMat + " to "
						+ capital(comb) + "!");
			else
				message(player, "&7No change detected.");
			
			//Open the GUI again
			gui.treasureOptions(player, current);
			return;
		}

		//Filler item
		else if(clickedName.equals(" ")) {
			e.setCancelled(true);
		}
		
		// ========NAME======
		else if (clickedName.equals(ChatColor.GOLD+"Edit "+current)) {
			// The type is stored so the chat handler knows which type to rename. The inventory is
			// closed so the player can type.
			e.setCancelled(true);
			//Add player and treasure (argument) so we can identify them when using the chat listener
			chatPlayers.put(player.getName(), current);
			
			//Send messages telling the player to supply a new name
			message(player, "&7Old name: &r"+plugin.getConfig().getString("treasure-types."+current+".GUI-display.name"));
			message(player, "&7Specify the new name for the treasure type or type &ccancel&7 to cancel! Supports '&' color codes!");
			player.closeInventory();
			return;
		}
		else {
			e.setCancelled(true);
			return;
		}


	}

	// ===========================================================================
	// Chat event
	// ===========================================================================

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		
		//Check if the player is in the hashmap
		System.out.println(p.getName());
		if(!chatPlayers.containsKey(p.getName())) return;
		
		//If they are then cancel it so it doesnt flood the chat
		e.setCancelled(true);
		
		//Chat comes on its own thread: the rest edits and saves the config and opens screens, so it runs on the main thread
		Bukkit.getScheduler().runTask(plugin, () -> {
		//Get the message that was sent in chat
		String message = e.getMessage();
		
		
		
		//============ CANCEL ==============
		//Check if they canceled it
		if(message.equalsIgnoreCase("cancel")) {
			message(p, "&cCanceled!");
			// Reopens the options for the type that was being renamed.
			gui.TreasureTypeOptions(p, chatPlayers.get(p.getName()));
			chatPlayers.remove(p.getName());
			return;
		}
		
		
		//============= NAME ===============
		
		else {
			
			//Names cannot contain dots
			if(message.contains(".")) {
				// Dots separate config path segments, so a dot in the name would create nested
				// sections instead of one key.
				message(p, "&cThe name cannot contain dots!");
				return;
			}
			
			//The nae that will be display in GUI
			String displayName = message;
			
			//COLOR the name
			String chatName = color(message);
			
			//Strip colors to be able to use name in chat
			String name = ChatColor.stripColor(chatName);

			//Retrive current treasure that is being modified
			String current = chatPlayers.get(p.getName());
			
			//Check if old name equals new name
			if(name.equalsIgnoreCase(current)) {
				// Compared after colors are stripped and ignoring case, so a recolored copy of the
				// same name is refused.
				message(p, "&cError: The new name cannot equal the old one!");
				return;
			}
			
			//Check if another treasure type has the new name, as moving the data there would overwrite it
			if(plugin.getConfig().getConfigurationSection("treasure-types."+name) != null) {
				message(p, "&cError: The treasure type "+name+" already exists!");
				return;
			}
			
			//Path of where we'll read from
			String path = "treasure-types."+current;
			
			//Notify the player
			message(p, "&7Changing name...");
			
			//============ TRANSFER DATA FROM OLD LOCATION TO NEW ===============
			
			// Loops through everything from old location
       	 	for(String s : plugin.getConfig().getConfigurationSection(path).getKeys(true)) {
       	 		// sets new path
       	 		plugin.getConfig().set("treasure-types."+name+"."+s, plugin.getConfig().get(path+"."+s));
       	 		// getKeys(true) lists nested keys as well as whole sections, so everything under
       	 		// the old path is copied. The display name is set after the copy so it replaces
       	 		// the copied one. The old section is only deleted once the copy is complete.
       	 		plugin.saveConfig();
       	 	}
       	 	
       	 	// sets its display name
       	 plugin.getConfig().set("treasure-types."+name+".GUI-display.name", displayName);
       	 	
       	 	//sends message
       	 	message(p, "&7Name changed from "+current+" to "+chatName+" ");
       	 	
       	 	//Remove old data
       	 	plugin.getConfig().set(path, null);
       	 	
       	 //open inventory
       	 	gui.treasureOptions(p, name);
       	 	
       	 	//remove valude and save config
       	 	
       	 	chatPlayers.remove(p.getName());
       	 	// This save persists the new display name and the removal of the old section.
       	 	plugin.saveConfig();
       	 	
       	 	
       	 
		}
		});
	}
	
	//----------------------------MESSAGE--------------------------------------
	public void message(Player player, String message) {
		message = guiPrefix + message;

		message = color(message);

		player.sendMessage(message);
	}

	// ---------------------------COLOR-------------------------------------------
	public String color(String s) {
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}

	// -----------------------CAPITALIZE---------------------------------------
	public String capital(String message) {
		// Example: "DOUBLE_PLANT" becomes "Double Plant " with a trailing space, and "WOOL:14"
		// becomes "Wool:14". The input and every word between underscores must be non-empty,
		// because charAt(0) is read from each.
		message = message.toLowerCase();
		
		//If there are several words then capitalize each of them
		if (message.contains("_")) {

			//Split content into seperate words
			String[] words = message.split("_");
			StringBuilder result = new StringBuilder();

			for (int i = 0; i < words.length; i++) {
				//Get the first letter of the word
				char first = words[i].charAt(0);
				
				//Uppercase the letter
				char upperFirst = Character.toUpperCase(first);
				
				//Replace the word with the new word that has a capitalized first letter
				words[i] = words[i].replaceFirst(Character.toString(first), Character.toString(upperFirst));
				
				//Add the word to the result
				result = result.append(words[i] + " ");
				
				//Set the message to the result because thats what we're returning
				message = result.toString();
			}

			//returna the resulting message
			return message;
		}

		// Capialize first word if theres only one word
		char first = message.charAt(0);
		char upperFirst = Character.toUpperCase(first);
		// replaceFirst reads the letter as a regular expression. Letters match themselves, so only
		// the first occurrence is uppercased.
		message = message.replaceFirst(Character.toString(first), Character.toString(upperFirst));
		return message;
	}

}
