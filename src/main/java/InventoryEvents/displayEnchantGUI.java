/*
 * Handles clicks in the "Enchants" screen, where enchanted books in the top 27 slots set the
 * enchantments of the item kept in slot 40. Filler panes, plain books and the slot-40 item are
 * locked, while enchanted books can be moved freely. Save and Leave strips every enchantment from
 * the item and copies the stored enchantments of each lore-less enchanted book onto it. It then
 * hands the item back to the item editor, and Cancel does so without changing it. Only
 * enchantments whose names are in enchantList are copied; addEnchants fills that list, and some of
 * its names depend on the server version.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class displayEnchantGUI implements Listener {

  Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
  GUICreator gui = new GUICreator();
  /**
   * Reassigned to each book's stored enchantments during a save; maps an enchantment to its level.
   */
  Map<Enchantment, Integer> BookEnchants = new HashMap<>();
  
  /**
   * Bukkit enchantment names, looked up with Enchantment.getByName during a save.
   */
  List<String> enchantList = new ArrayList<>();
  
        /**
         * Read when the listener is created; addEnchants checks it for "1.8".
         */
        String versionString = plugin.getServer().getBukkitVersion();
  
@EventHandler
  public void inventoryClick(InventoryClickEvent e) {
    Inventory open = e.getInventory();
    Player player = (Player)e.getWhoClicked();
    ItemStack clickedItem = e.getCurrentItem();
        
        String invName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Enchants";
        
            // If the inventory doesn't equal the one you want to check
        if(!open.getName().equals(invName)) {
            return;
        }
        // Slot 40 holds the item being edited, so clicks on that slot are cancelled before any
        // other check, even when it is empty.
        if (e.getRawSlot() == 40) {
            e.setCancelled(true);
        }
        // These clicks are not cancelled, so the player can place or take unnamed items, such as
        // fresh enchanted books, in the book area.
        if (clickedItem == null || !clickedItem.hasItemMeta() 
                        || clickedItem.getItemMeta().getDisplayName() == null)
        {
            return; //If nothing was clicked, don't run the code.
        }
        
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        //Getting the item
        ItemStack item = open.getItem(40);
        
        // Panes named with a single space are fillers.
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" ")) {
            e.setCancelled(true);
            return;
        }
        
        if(clickedItem.getType().equals(Material.WOOD_DOOR) 
                              && clickedName.equals("" + ChatColor.RED + ChatColor.BOLD + "Cancel")) {
            e.setCancelled(true);
            gui.editItemGUI(player, item);
            return;
        }
        
        // Plain books are locked, while enchanted books below are left movable.
        if(clickedItem.getType().equals(Material.BOOK)) {
            e.setCancelled(true);
            return;
        }
        
        if(clickedItem.getType().equals(Material.ENCHANTED_BOOK)) {
            return;
        }
        
        if(clickedItem.getType().equals(Material.CHEST) 
                && clickedName.equals(ChatColor.GREEN + "Save and Leave")) {
            e.setCancelled(true);
            
            List<String> enchants = new ArrayList<>();
            
            // Remove previous enchantments
            addEnchants();
            // Every existing enchantment is removed first, so the books in the screen replace the
            // item's enchantments instead of adding to them.
            ItemMeta itemMeta = item.getItemMeta();
            for(Enchantment ench : itemMeta.getEnchants().keySet()) {
                itemMeta.removeEnchant(ench);
            }
            item.setItemMeta(itemMeta);
            
            // Slots 0 to 26 form the book area; slot 40 and the buttons lie outside it.
            for(int x = 0; x < 27; x++) {
                ItemStack Book = open.getItem(x);
                // If it's air or there is no item what so ever then skip this check
                if(Book != null && !Book.getType().equals(Material.AIR)) {
                    // If it's an enchantment book, run these checks
                    if(Book.getType().equals(Material.ENCHANTED_BOOK)) {
                        
            
                        ItemMeta BookMeta = Book.getItemMeta();
                        // Books without lore carry real enchantments to copy onto the item
                        if(!BookMeta.hasLore()) {
                            // A lore-less enchanted book is read through EnchantmentStorageMeta,
                            // so its stored enchantments are used, not any applied to the book
                            // itself.
                            EnchantmentStorageMeta BookEnchMeta =(EnchantmentStorageMeta) BookMeta;
                            BookEnchants = BookEnchMeta.getStoredEnchants();
                            // Each listed name is checked against the book, so a book enchantment
                            // missing from enchantList is skipped.
                            for(String s : enchantList) {
                                Enchantment en = Enchantment.getByName(s);
                                if(BookEnchants.containsKey(en)) {
                                    int level = BookEnchants.get(en);
                                    if(plugin.getConfig().getBoolean("options.debug")) {
                                        player.sendMessage(s + ": " + Integer.toString(level));
                                    }
                                    // addUnsafeEnchantment keeps the book's level even past the
                                    // normal maximum or on an item it doesn't suit. Example: a
                                    // book storing DIG_SPEED 7 gives the item DIG_SPEED 7.
                                    item.addUnsafeEnchantment(en, level);
                                }
                            }
                            continue;
                        }
                        else {
                            if(BookMeta.getLore().contains("Random")) {
                                enchants.add("Random");
                            }
                            else if(!BookMeta.getLore().contains("<random>") && BookMeta.getLore().contains("<Random>")) {
                                enchants.add("Random ");
                            }
                        }
                    }
                }
            }
            gui.editItemGUI(player, item);
            
            return;
        }
        
        // A click on any stack equal to the edited item is cancelled too, not only one in slot 40.
        if(clickedItem.equals(open.getItem(40))) {
            e.setCancelled(true);
            return;
        }
        
    }
    
/**
 * Appends the Bukkit names of the enchantments a save may copy. The last five are added only when
 * the server's Bukkit version string doesn't contain "1.8".
 */
public void addEnchants() {
        
        enchantList.add("ARROW_DAMAGE");
        enchantList.add("ARROW_FIRE");
        enchantList.add("ARROW_INFINITE");
        enchantList.add("ARROW_KNOCKBACK");
        enchantList.add("DAMAGE_ALL");
        enchantList.add("DAMAGE_ARTHROPODS");
        enchantList.add("DAMAGE_UNDEAD");
        enchantList.add("DEPTH_STRIDER");
        enchantList.add("DIG_SPEED");
        enchantList.add("DURABILITY");
        enchantList.add("FIRE_ASPECT");
        enchantList.add("KNOCKBACK");
        enchantList.add("LOOT_BONUS_BLOCKS");
        enchantList.add("LOOT_BONUS_MOBS");
        enchantList.add("LUCK");
        enchantList.add("LURE");
        enchantList.add("OXYGEN");
        enchantList.add("PROTECTION_ENVIRONMENTAL");
        enchantList.add("PROTECTION_EXPLOSIONS");
        enchantList.add("PROTECTION_FIRE");
        enchantList.add("PROTECTION_FALL");
        enchantList.add("PROTECTION_PROJECTILE");
        enchantList.add("SILK_TOUCH");
        enchantList.add("THORNS");
        enchantList.add("WATER_WORKER");
        //If it's not 1.8
        if(!versionString.contains("1.8")) {
            enchantList.add("BINDING_CURSE");
            enchantList.add("FROST_WALKER");
            enchantList.add("MENDING");
            enchantList.add("SWEEPING_EDGE");
            enchantList.add("VANISHING_CURSE");
        }   
    }
  
  
}
