/*
 * Handles clicks in the inventory titled "Allowed Worlds" and keeps the options.allowed-worlds
 * list in the plugin config in step with it. The clicked item picks the action. A blank-named
 * filler is blocked, a wooden door reopens the options screen, the stack equal to slot 40 adds the
 * player's current world, and a chest rebuilds the list from the display names in slots 0–26. Both
 * saving paths write the list, save the config to disk and reopen this screen so it shows the
 * result.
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
import org.bukkit.plugin.Plugin;

public class AllowedWorldsGUI implements Listener{
	
	// When the list of worlds is saved, it converts the items to the names 
	// of the worlds and saves it into the worlds list in config.yml
	
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	/**
	 * Prefix put before every chat reply this listener sends.
	 */
	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "Gui > ";
	
	@EventHandler
	public void inventoryClick(InventoryClickEvent e){
		Inventory open = e.getInventory();
		Player player = (Player)e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		
		String invName = ChatColor.BLUE + "" + ChatColor.BOLD + "Allowed Worlds";
		
		// The title is compared with its color codes included, so only an inventory named exactly
		// this way reaches the logic below.
		if(!open.getName().equals(invName)) return;
		
		// Items with no meta or no display name return before any cancel, so that click goes
		// through untouched.
		if((clickedItem == null) || (!clickedItem.hasItemMeta()) || (clickedItem.getItemMeta().getDisplayName() == null)) return;
		
		if(clickedItem.getItemMeta().getDisplayName().equals(" ")){
			e.setCancelled(true);
			return;
		}else if(clickedItem.getType().equals(Material.WOOD_DOOR)){
			e.setCancelled(true);
			
			gui.optionsInventory(player);
			
			return;
		}else if(clickedItem.equals(open.getItem(40))){
			
			// This branch is picked by equality with whatever stack sits in slot 40, which acts as
			// the add-current-world button.
			e.setCancelled(true);
			
			// Starts from the saved list, so this branch only ever adds to it.
			List<String> allowed = plugin.getConfig().getStringList("options.allowed-worlds");
			
			// Only the first filled slot is taken before the current world is added
			for(int x = 0; x < 27; x++){
				ItemStack item = open.getItem(x);
				
				if(item == null) continue;
				
				Material itemMat = item.getType();
				
				if(itemMat == Material.AIR) continue;
				
				String worldName = item.getItemMeta().getDisplayName();
				
				if(!allowed.contains(worldName)){
					allowed.add(worldName);
				}
				
				break;
			}
			
			String CurrentWorldName = player.getWorld().getName();
			// A world already listed only triggers the warning; the list is still written back and
			// saved unchanged.
			if(allowed.contains(CurrentWorldName)){
				player.sendMessage(guiPrefix + "" + ChatColor.RED + "This world is already added!");
			}else{
				allowed.add(CurrentWorldName);
				player.sendMessage(guiPrefix + "" + ChatColor.GREEN + "Added world " + ChatColor.YELLOW + CurrentWorldName + ChatColor.GREEN + " to the list of allowed worlds!");
			}
			
			plugin.getConfig().set("options.allowed-worlds", allowed);
			plugin.saveConfig();
			
			gui.allowedWorldsGui(player);
			
			return;
		}else if(clickedItem.getType().equals(Material.CHEST)){
			e.setCancelled(true);
			
			// The chest branch starts from an empty list, so worlds no longer shown in slots 0–26
			// are dropped. Repeated names are kept once: slots named world, world, nether give
			// [world, nether].
			List<String> allowed = new ArrayList<String>();
			
			for(int x = 0; x < 27; x++){
				ItemStack item = open.getItem(x);
				
				if(item == null) continue;
				
				Material itemMat = item.getType();
				
				if(itemMat == Material.AIR) continue;
				
				// The item's display name is taken as the world name, so items in this area must
				// carry the world's name as their display name.
				String worldName = item.getItemMeta().getDisplayName();
				
				if(allowed.contains(worldName)) continue;
				
				allowed.add(worldName);
			}
			
			player.sendMessage(guiPrefix + "" + ChatColor.GREEN + "Saved current list of worlds!");
			
			plugin.getConfig().set("options.allowed-worlds", allowed);
			plugin.saveConfig();
			
			gui.allowedWorldsGui(player);
			
			return;
		}else{
			return;
		}
	}
}
