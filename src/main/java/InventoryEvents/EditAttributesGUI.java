/*
 * Drives the "Edit Item" screen, where the item being edited sits in slot 40 and the buttons
 * around it act on that item. Every click in the screen is cancelled, and the button is matched by
 * material and display name. The unbreakable toggle changes the item and reopens the screen with
 * it. The lore and enchantment buttons hand the item to other GUICreator screens, and the leave
 * buttons give it back to the player. Renaming takes two steps: a click stores the item and the
 * player's name and closes the screen, then that player's next chat message becomes the new name.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class EditAttributesGUI implements Listener{
	
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";
	/**
	 * Synchronized because the chat handler reads it on the asynchronous chat thread while clicks
	 * add to it on the main thread.
	 */
	List<String> chatPlayers = Collections.synchronizedList(new ArrayList<String>());
	//The item each player renames in chat, kept here and not in their hand (what they held there stays)
	HashMap<String, ItemStack> chatItems = new HashMap<String, ItemStack>();
	
	/**
	 * Read once when the listener is built; the version checks below only test whether this text
	 * contains "1.8", "1.12" or "Spigot".
	 */
	String versionString = plugin.getServer().getVersion();
	
	@EventHandler
	public void inventoryClick(InventoryClickEvent e){
		Inventory open = e.getInventory();
		Player player = (Player)e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		
		String invName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Edit Item";
		
		if(!open.getName().equals(invName)) return;
		
		// Cancelled before any other check, so nothing can be taken from or placed into this
		// screen, not even on filler or empty slots.
		e.setCancelled(true);
		
		if((clickedItem == null) || (!clickedItem.hasItemMeta()) || (clickedItem.getItemMeta().getDisplayName() == null)) return;
		
		String clickedName = clickedItem.getItemMeta().getDisplayName();
		// Slot 40 holds the item being edited, and each branch below works on it.
		ItemStack item = open.getItem(40);
		
		// The unbreakable button is concrete on 1.12 servers and wool otherwise, so a button of
		// the other material will not match.
		Material versiondef = Material.WOOL;
		if(versionString.contains("1.12")){
			versiondef = Material.CONCRETE;
		}else{
			versiondef = Material.WOOL;
		}
		
		if ((clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" "))){
			
			return;
			
		}else if((clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.RED + "" + ChatColor.BOLD + "Go back"))){
			
			// Leaving hands the edited item back to the player before the treasures screen opens.
			player.getInventory().addItem(item);
			gui.treasuresGui(player);
			return;
			
		}else if((clickedItem.getType().equals(versiondef) && clickedName.contains(ChatColor.BOLD + "Unbreakable"))){
			
			ItemMeta itemMeta = item.getItemMeta();
			
			// Reads the current flag. On 1.8 only Spigot's meta exposes it, so a plain 1.8 Bukkit
			// server tests false and lands in the first branch, where it gets the warning.
			// Example: on 1.12 an item that is not unbreakable gives isUnbreakable false, so the
			// flag is set to true.
			if(!(versionString.contains("1.8") ? versionString.contains("Spigot") && itemMeta.spigot().isUnbreakable() : itemMeta.isUnbreakable())){
				if(versionString.contains("1.8")){
					if(versionString.contains("Spigot")){
						itemMeta.spigot().setUnbreakable(true);
					}else{
						player.sendMessage(ChatColor.GRAY + "[StoneTreasures]" + ChatColor.RED + "1.8 bukkit servers cannot use the 'unbreakable' option.");
					}
				}else{
					itemMeta.setUnbreakable(true);
					
				}
			}else{
				if(versionString.contains("1.8")){
					if(versionString.contains("Spigot")){
						itemMeta.spigot().setUnbreakable(false);
					}else{
						player.sendMessage(ChatColor.GRAY + "[StoneTreasures]" + ChatColor.RED + "1.8 bukkit servers cannot use the 'unbreakable' option.");
					}
				}else{
					itemMeta.setUnbreakable(false);
				}
			}
			
			
			
			// getItemMeta hands out a copy, so the changed meta must be set back before the screen
			// is reopened with the item.
			item.setItemMeta(itemMeta);
			gui.editItemGUI(player, item);
			return;
		}else if((clickedItem.getType().equals(Material.CHEST) && clickedName.equals(ChatColor.GREEN + "Save and Leave"))){
			
			// Saving here does what Go back does: the item goes to the player's inventory and the
			// treasures screen opens.
			player.getInventory().addItem(item);
			gui.treasuresGui(player);
			return;
			
		}else if((clickedItem.getType().equals(Material.NAME_TAG) && clickedName.equals(ChatColor.YELLOW + "Name"))){
			if(versionString.contains("1.8")){
				// The item is stored under the player's name; a later rename click by the same
				// player replaces it.
				chatItems.put(player.getName(), item);
			}else{
				chatItems.put(player.getName(), item);
			}
			
			// The name joins chatPlayers only after the item is stored, so the chat handler never
			// sees a waiting player without an item.
			chatPlayers.add(player.getName());
			message(player, "§7Specify the new name in chat or type §ccancel §7to cancel");
			// Closing the screen lets the player type the name in chat.
			player.closeInventory();
			return;
			
		}else if((clickedItem.getType().equals(Material.SIGN) && clickedName.equals("§9Lore"))){
			
			gui.editLoreGUI(player, item);
			
			return;
		}else if((clickedItem.getType().equals(Material.ENCHANTED_BOOK) && clickedName.equals(ChatColor.DARK_PURPLE + "Enchantments"))){
			
			gui.displayEnchant(player, item);

			return;
		}else{
			return;
		}
	}
	
	
	@EventHandler
	public void chat(AsyncPlayerChatEvent e){
		Player player = e.getPlayer();
		
		// Only players waiting on a rename are caught; all other chat passes through.
		if(!(chatPlayers.contains(player.getName()))) return;
		
		// Cancelled so the typed name is not broadcast as a normal chat message.
		e.setCancelled(true);
		
		//Chat comes on its own thread: the rest changes the item and opens a screen, so it runs on the main thread
		Bukkit.getScheduler().runTask(plugin, () -> {
		String message = e.getMessage();
		
		// "cancel" in any case clears both records and reopens the screen with the item unchanged.
		if(message.equalsIgnoreCase("cancel")){
			message(player, "&7Canceled!");
			chatPlayers.remove(player.getName());
			
			if(versionString.contains("1.8")){
				gui.editItemGUI(player, chatItems.remove(player.getName()));
			}else{
				gui.editItemGUI(player, chatItems.remove(player.getName()));
			}
			
			return;
		}
		
		if(versionString.contains("1.8")){
			ItemStack item = chatItems.remove(player.getName());
			ItemMeta itemMeta = item.getItemMeta();
			
			// '&' codes in the reply are translated, so typing &6Gold gives an item named Gold in
			// gold color.
			message = color(message);
			itemMeta.setDisplayName(message);

			item.setItemMeta(itemMeta);
			
			message(player, "&aName changed to " + message + "!");
			
			// The player is taken off the waiting list only after the rename, so their following
			// messages chat normally again.
			chatPlayers.remove(player.getName());
			gui.editItemGUI(player, item);
		}else{
			ItemStack item = chatItems.remove(player.getName());
			ItemMeta itemMeta = item.getItemMeta();
			
			message = color(message);
			itemMeta.setDisplayName(message);

			item.setItemMeta(itemMeta);
			
			message(player, "&aName changed to " + message + "!");
			
			chatPlayers.remove(player.getName());
			gui.editItemGUI(player, item);
		}
		
		});
	}
	
	//Like in GUICreator, this is for messaging players but it also attaches a prefix.
	
	public void message(CommandSender player, String message){
		// The prefix goes on before translation, so '&' codes in both the prefix and the text turn
		// into colors; "&7Canceled!" arrives gray.
		message = guiPrefix + message;
		message = color(message);
		player.sendMessage(message);
	}
	
	/**
	 * Chosen over the CommandSender overload whenever the caller holds a Player, with the same
	 * result.
	 */
	public void message(Player player, String message){
		message = guiPrefix + message;
		message = color(message);
		player.sendMessage(message);
	}
	
	//Translates '&' color codes.
	public String color(String s){
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}
	
	public void message(Player player, String message, Boolean color){
		message = guiPrefix + message;
		// With false the text is sent with any '&' left as typed. A null flag throws
		// NullPointerException when it is unboxed here.
		if(color == true){
			message = color(message);
		}
		
		player.sendMessage(message);
	}
	
	
	
}
