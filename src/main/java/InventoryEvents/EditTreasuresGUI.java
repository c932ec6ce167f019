/*
 * Handles clicks in a treasure type's edit screen and writes the screen back into that type's
 * section of config.yml. The screen is recognized by matching its title against each type's
 * GUI-display name plus " Treasures", and the matching key becomes current. That key is passed to
 * GUICreator and to save. save rebuilds treasure-types.<type>.treasures from slots 0–26. Each
 * filled slot becomes an entry numbered 1, 2, 3 in slot order, classed as effect, command-list,
 * command or item by its material and display name. It copies the old entries first so that a few
 * fields the screen cannot show are carried over.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class EditTreasuresGUI implements Listener{
	
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	/**
	 * Filled again during each item save from that item's enchantments; it keeps only the last
	 * item's values between calls.
	 */
	Map<Enchantment,Integer> enchants = new HashMap<Enchantment,Integer>();
	String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";
	/**
	 * Read once when the listener is built; save checks it for "1.8" and "Spigot" to pick how the
	 * unbreakable flag is read.
	 */
	String versionString = plugin.getServer().getVersion();
	
	@EventHandler
	public void inventoryClick(InventoryClickEvent e){
		Inventory open = e.getInventory();
		Player player = (Player)e.getWhoClicked();
		ItemStack clickedItem = e.getCurrentItem();
		
		String invName = open.getName();
		// Placeholder kept when no treasure type matches the open inventory
		String current = "kf8d78E";
		// The config must hold a treasure-types section; only its direct keys, the type names, are
		// read.
		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
		for(String d : treasures){
			String path = "treasure-types." + d + ".GUI-display.";
			// A name of &6Gold becomes §6Gold Treasures after translation and is compared with the
			// title. If two types share a name, the later key in iteration order wins.
			String name = plugin.getConfig().getString(path + "name") + " Treasures";
			
			name = ChatColor.translateAlternateColorCodes('&', name);
			
			if(invName.equals(name)){
				current = d;
			}
		}
		
		if(current.equals("kf8d78E")){
			// Inventories that match no type return before anything is cancelled, so other screens
			// are left alone.
			return;
		}
		
		if((clickedItem == null) || (!clickedItem.hasItemMeta()) || (clickedItem.getItemMeta().getDisplayName() == null)) return;
		
		String clickedName = clickedItem.getItemMeta().getDisplayName();
		
		if ((clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" "))){
			
			e.setCancelled(true);
			return;
			
		}else if((clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.DARK_RED + "Cancel/Go back"))){
			e.setCancelled(true);
			
			gui.treasureOptions(player, current);
			
			return;
		}else if((clickedItem.getType().equals(Material.PAPER) && clickedName.equals(ChatColor.GREEN + "Save"))){
			
			e.setCancelled(true);
			
			// Saving runs before the screen is reopened, so the rebuilt screen reads the config
			// just written.
			save(current, open, player);
			player.sendMessage(guiPrefix + "" + ChatColor.GREEN + "Saved!");
			
			gui.editTreasuresGUI(player, current);
			return;
			
		}else if((clickedItem.getType().equals(Material.CHEST) && clickedName.equals(ChatColor.GREEN + "Save and Quit"))){
			e.setCancelled(true);
			
			save(current, open, player);
			
			gui.treasureOptions(player, current);
			
			player.sendMessage(guiPrefix + "" + ChatColor.GREEN + "Saved and quit!");
			
			return;
		}else{
			
			// Any other click stays uncancelled, so players can move items in and out of the
			// treasure slots before saving.
			return;
		}
	}
	
	public void save(String current, Inventory open, Player player){
		//The screen shows no name of a command, command-list or effect, nor an item's broadcast name: they are kept from the treasure its slot showed, when it is the same
		Map<String, Object> shown = new HashMap<String, Object>();
		// getKeys(true) gives deep keys such as 3.type and 3.name, so shown maps each full subpath
		// to its value. The null check skips a type that has no treasures yet.
		if(plugin.getConfig().getConfigurationSection("treasure-types." + current + ".treasures") != null){
			for(String k : plugin.getConfig().getConfigurationSection("treasure-types." + current + ".treasures").getKeys(true)){
				shown.put(k, plugin.getConfig().get("treasure-types." + current + ".treasures." + k));
			}
		}
		// The whole section is cleared, so slots emptied since the screen opened vanish from the
		// config.
		plugin.getConfig().set("treasure-types." + current + ".treasures", null);
		
		// Counts only filled slots, so entry numbers have no gaps: items in slots 0, 4 and 9 are
		// saved as 1, 2 and 3.
		int tracker = 0;
		
		for(int x = 0; x < 27; x++){
			ItemStack item = open.getItem(x);
			
			if(item == null) continue;
			
			Material mat = item.getType();
			
			if(mat.equals(Material.AIR)) continue;
			
			tracker++;
			String var = null;
			String path = "treasure-types." + current + ".treasures." + tracker + ".";
			
			// A potion is an effect only when its display name is exactly the dark purple
			// "Effect:"; any other potion falls through and is saved as an item.
			if (mat.equals(Material.POTION) && ((ChatColor.DARK_PURPLE + "Effect:").equals(item.getItemMeta().getDisplayName()))){
				//Effect
				
				plugin.getConfig().set(path + "type", "effect");
				
				ItemMeta itemMeta = item.getItemMeta();
				
				String name = itemMeta.getDisplayName();
				if(name == null){
					
				}else if(name.contains("§")){
					name = name.replace("§", "&");
				}
				
				List<String> lore = itemMeta.getLore();
				
				// Each lore line is stripped of color and split on ": ". For example, "Amplifier:
				// 2" stores amplifier 2. A non-numeric amplifier or duration throws
				// NumberFormatException. The particles flag is true only for the text "true" in
				// any case.
				for(String s : lore){
					
					s = ChatColor.stripColor(s);
					
					if(s.contains("Effect: ")){
						String[] w = s.split(": ");
						var = w[1];
						
						plugin.getConfig().set(path + "effect", var);
					}else if(s.contains("Amplifier: ")){
						String[] w = s.split(": ");
						var = w[1];
						plugin.getConfig().set(path + "amplifier", Integer.valueOf(var));
					}else if(s.contains("Duration:")){
						String[] w = s.split(": ");
						var = w[1];
						plugin.getConfig().set(path + "duration", Integer.valueOf(var));
					}else if(s.contains("Particles Disabled:")){
						String[] w = s.split(": ");
						var = w[1];
						plugin.getConfig().set(path + "particles-disabled", Boolean.valueOf(var));
					}
					
				}
				
				plugin.getConfig().set(path + "commands", null);
				
			}else if (mat.equals(Material.PAPER) && ((ChatColor.DARK_GRAY + "Command-List:").equals(item.getItemMeta().getDisplayName()))){
				//command-list
				
				plugin.getConfig().set(path + "type", "command-list");
				
				ItemMeta itemMeta = item.getItemMeta();
				
				String name = itemMeta.getDisplayName();
				if(name == null){
					
				}else if(name.contains("§")){
					name = name.replace("§", "&");
				}
				
				List<String> lore = itemMeta.getLore();
				
				// Every lore line, stripped of color, becomes one command in the same order.
				List<String> decolorLore = new ArrayList<String>();
				
				for(String s : lore){
					s = ChatColor.stripColor(s);
					decolorLore.add(s);
				}
				
				plugin.getConfig().set(path + "commands", decolorLore);
				
			}else if (mat.equals(Material.PAPER) && ((ChatColor.DARK_GRAY + "Command:").equals(item.getItemMeta().getDisplayName()))){
				//command
				
				plugin.getConfig().set(path + "type", "command");
				
				ItemMeta itemMeta = item.getItemMeta();
				
				String name = itemMeta.getDisplayName();
				if(name == null){
					
				}else if(name.contains("§")){
					name = name.replace("§", "&");
				}
				
				List<String> lore = itemMeta.getLore();
				
				// The first lore line holds the command, so a command item needs at least one lore
				// line.
				String command = lore.get(0);
				
				command = ChatColor.stripColor(command);
				
				plugin.getConfig().set(path + "command", command);
				
			}else{
				
				// An enchanted book that has lore is saved as a command by the else below. Books
				// without lore, and every other material, are saved as items.
				if(!mat.equals(Material.ENCHANTED_BOOK) || !item.getItemMeta().hasLore()){
					
					plugin.getConfig().set(path + "type", "item");
					
					ItemMeta itemMeta = item.getItemMeta();
					
					/* This part essentially gets all the information from the ItemMeta of the
					 * item mapped to the current slot and saves it to the config.
					 */
					
					String name = itemMeta.getDisplayName();
					if(name == null){
					}else if(name.contains("§")){
						name = name.replace("§", "&");
					}
					int amount = item.getAmount();
					// The durability value goes into the item string when it is not zero: WOOL
					// with 14 is stored as WOOL:14.
					int damage = item.getDurability();
					
					List<String> newLore = new ArrayList<String>();
					List<String> enchantList = new ArrayList<String>();
					
					if(!itemMeta.hasLore()){
						
					}else{
						List<String> lore = itemMeta.getLore();
						
						// Lore lines are sorted into enchant entries for lines holding "Random" or
						// "random". Empty lines are dropped, and every other line is kept as lore
						// with § turned into &.
						for(String s : lore){
							if(s.contains("Random")){
								s = ChatColor.translateAlternateColorCodes('&', s);
								s = ChatColor.stripColor(s);
								
								// A line that reads exactly "Random" once colors are stripped is
								// stored as that single word.
								if(s.equals("Random")){
									s = ChatColor.translateAlternateColorCodes('&', s);
									s = ChatColor.stripColor(s);
									enchantList.add(s);
								}else{
									String[] ss = s.split(" ");
									
									int arabic = 0;
									
									String roman = ss[1];
									
									if(roman.equals("I")){
										
										arabic = 1;
										
									}else if(roman.equals("II")){
										
										arabic = 2;
										
									}else if(roman.equals("III")){
										
										arabic = 3;
										
									}else if(roman.equals("IV")){
										
										arabic = 4;
										
									}else if(roman.equals("V")){
										
										arabic = 5;
										
									}else if(roman.equals("VI")){
										
										arabic = 6;
										
									}else if(roman.equals("VII")){
										
										arabic = 7;
										
									}else if(roman.equals("VIII")){
										
										arabic = 8;
										
									}else if(roman.equals("IX")){
										
										arabic = 9;
										
									}else if(roman.equals("X")){
										
										arabic = 10;
										
									}else if(roman.equals("XI")){
										
										arabic = 11;
										
									}else if(roman.equals("XII")){
										
										arabic = 12;
										
									}else{
										arabic = 1;
									}
									
									enchantList.add(String.valueOf(ss[0]) + ":" + String.valueOf(arabic));
									
								}
								
							}else if(s.contains("random")){
								s = ChatColor.translateAlternateColorCodes('&', s);
								s = ChatColor.stripColor(s);
								
								// Spaces become colons, so "DURABILITY 2 random" is stored as
								// DURABILITY:2:random.
								s = s.replace(" ", ":");
								
								enchantList.add(s);
								
							}else if(s.equals("")){
								
							}else {
								s = s.replace("§", "&");
								newLore.add(s);
							}
						}
					}
					
					// The item's real enchantments are added after the lore-derived ones, each as
					// its getName value, a colon and the level.
					enchants = item.getEnchantments();
					
					if(item.hasItemMeta()){
						// The unbreakable key is written only when the flag is set; on 1.8 it can
						// be read only on Spigot.
						if(versionString.contains("1.8")){
							if(versionString.contains("Spigot")){
								if(itemMeta.spigot().isUnbreakable()){
									plugin.getConfig().set(path + "unbreakable", true);
								}
							}
						}else{
							if(itemMeta.isUnbreakable()){
								plugin.getConfig().set(path + "unbreakable", true);
							}
						}
						
					}
					
					String matName = mat.name();
					if(damage == 0){
						plugin.getConfig().set(path + "item", matName);
					}else{
						
						plugin.getConfig().set(path + "item", String.valueOf(matName) + ":" + String.valueOf(damage));
						
					}
					
					if(Integer.toString(amount) != null){
						plugin.getConfig().set(path + "amount", amount);
					}
					
					if(name != null){
						plugin.getConfig().set(path + "name", name);
					}
					
					// Lore is always written, as an empty list when nothing was kept; enchants
					// below are written only if there are any.
					plugin.getConfig().set(path + "lore", newLore);
					
					for(Enchantment t : enchants.keySet()){
						
						if(enchants.get(t) == null){
							
						}else{
							String en = t.getName() + ":" + Integer.toString(enchants.get(t));
							enchantList.add(en);
						}
						
					}
					
					if(!enchantList.isEmpty()){
						plugin.getConfig().set(path + "enchants", enchantList);
					}
					
				}else{
					//For command enchanted books
					
					plugin.getConfig().set(path + "type", "command");
					
					ItemMeta itemMeta = item.getItemMeta();
					
					String name = itemMeta.getDisplayName();
					if(name == null){
						
					}else if(name.contains("§")){
						name = name.replace("§", "&");
					}
					
					List<String> lore = itemMeta.getLore();
					
					// Same layout as a paper command: the first lore line, stripped of color, is
					// the command.
					String command = lore.get(0);
					
					command = ChatColor.stripColor(command);
					
					plugin.getConfig().set(path + "command", command);
					
				}
				
				
			}
			
			String type = plugin.getConfig().getString(path + "type");
			// The content key follows the type: command-list compares its commands list, while
			// effect, command and item compare the value stored under the key of the same name.
			String content = type.equals("command-list") ? "commands" : type;
			// The old entry looked up is numbered by slot index plus one, so slot 2 is compared
			// with old entry 3. Values are compared by their string form, so lists match when they
			// print the same.
			if(type.equals(shown.get((x + 1) + ".type")) && String.valueOf(plugin.getConfig().get(path + content)).equals(String.valueOf(shown.get((x + 1) + "." + content)))){
				// The old name is copied only when the new entry has none, so a name read from the
				// item wins.
				if(plugin.getConfig().get(path + "name") == null) plugin.getConfig().set(path + "name", shown.get((x + 1) + ".name"));
				plugin.getConfig().set(path + "broadcast-name", shown.get((x + 1) + ".broadcast-name"));
			}
			// The config is saved to disk after every filled slot, inside the loop.
			plugin.saveConfig();
		}
	}
}
