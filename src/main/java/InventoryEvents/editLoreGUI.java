/*
 * Lets a player edit an item's lore through the "Edit Lore" screen and chat. A click on the add
 * button, or on a "Line N" button, stores the item from slot 43 in loreItems and records the
 * player in addLorePlayers, or in replaceLorePlayers with N, then closes the screen. The matching
 * chat handler takes the player's next message and cancels it. On the main thread it then appends
 * the message as a new lore line, or replaces or removes line N, and reopens the item editor with
 * the changed item. Typing cancel at either prompt drops the pending edit and shows the stored
 * item again unchanged.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class editLoreGUI implements Listener {
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    
        String prefix = "";
        String versionString = plugin.getServer().getBukkitVersion();
    
    /**
     * Players waiting to type a new lore line. It is synchronized because chat reads it on the
     * async chat thread, while loreItems is only touched from click events and main-thread tasks.
     */
    List<String> addLorePlayers = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Maps each player waiting to edit an existing line to the 1-based number from the clicked
     * button. Lines that mention random are not counted.
     */
    ConcurrentHashMap<String, Integer> replaceLorePlayers = new ConcurrentHashMap<>();
    //The item each player edits the lore of in chat, kept here and not in their hand (what they held there stays)
    HashMap<String, ItemStack> loreItems = new HashMap<>();
    
        @EventHandler
  public void inventoryClick(InventoryClickEvent e) {
    Inventory open = e.getInventory();
    Player player = (Player)e.getWhoClicked();
    ItemStack clickedItem = e.getCurrentItem();
        String generalInvName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Edit Lore";
        
        if(!open.getName().equals(generalInvName)) {
            return;
        }
        
        if (clickedItem == null || !clickedItem.hasItemMeta() 
                        || clickedItem.getItemMeta().getDisplayName() == null)
        {
            
            //If nothing was clicked, cancel the event and don't run the code.
            e.setCancelled(true);
            return;
        }

        // Slot 43 holds the item being edited; every prompt here works on it, and the door button
        // returns it to the editor.
        ItemStack item = open.getItem(43);

        // Every click on a named item is cancelled, so nothing can be taken out of this screen.
        e.setCancelled(true);
        
        Material clickedType = clickedItem.getType();
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        
        if(clickedType.equals(Material.PAPER)) {
            // Both button labels start the same add-line prompt; case is ignored.
            if(clickedName.equalsIgnoreCase("§7Add lore") || clickedName.equalsIgnoreCase("§7Click to add lore")) {
                
                if(versionString.contains("1.8")) {
                    loreItems.put(player.getName(), item);
                }
                else {
                    loreItems.put(player.getName(), item);
                }
                
                message(player, "&7Type the new line of lore, or type &ccancel&7 to cancel. Supports '&' color codes");
                addLorePlayers.add(player.getName());
                player.closeInventory();
            }
            else if(clickedName.contains("§7Line ")) {
                
                clickedName = clickedName.replace("§7Line", "");
                clickedName = clickedName.trim();
                int line = Integer.parseInt(clickedName);
                
                replaceLorePlayers.put(player.getName(), line);
                
                if(versionString.contains("1.8")) {
                    loreItems.put(player.getName(), item);
                }
                else {
                    loreItems.put(player.getName(), item);
                }
                
                message(player, "&7Type the lore you want to add, type &cremove&7 to remove it, or type &ccancel&7 to cancel. Supports '&' color codes");
                // The old text is taken from the first lore line of the clicked button, not from
                // the item itself.
                message(player, "&7Old Line: &r " + clickedItem.getItemMeta().getLore().get(0));
                player.closeInventory();
                System.out.println(line);
            }
           
            
            return;
        }
        else if(clickedType.equals(Material.WOOD_DOOR)) {
            gui.editItemGUI(player, item);
            return;
        }
        
    }
        
        @EventHandler
        public void chat(AsyncPlayerChatEvent e) {
            //If the arraylist doesn't contain the player
            Player player = e.getPlayer();
            // Only players waiting to add a line are handled here; replace prompts are handled in
            // otherChat.
            if(!(addLorePlayers.contains(player.getName()))) {
                return;
            }
            // Else cancel chat event because you don't need it
            e.setCancelled(true);
            
            //Chat comes on its own thread: the rest changes the item and opens a screen, so it runs on the main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
            String message = e.getMessage();
            if(message.equalsIgnoreCase("cancel")) {
                message(player, "&7Canceled!");
                // The player leaves both the list and loreItems, and the stored item is shown
                // again unchanged.
                addLorePlayers.remove(player.getName());
                if(versionString.contains("1.8")) {
                    gui.editItemGUI(player, loreItems.remove(player.getName()));
                }
                else {
                    gui.editItemGUI(player, loreItems.remove(player.getName()));
                }
                return;
            }
            
            // If 1.8
            if(versionString.contains("1.8")) {
            // remove both fetches and drops the stored item, so a later edit must store it again
            // from a click.
            ItemStack item = loreItems.remove(player.getName());
            ItemMeta itemMeta = item.getItemMeta();
            message = color(message);
            
            List<String> lore = new ArrayList<>();
            if(itemMeta.hasLore()) {
                lore = itemMeta.getLore();
            }
            lore.add(message);
            
            itemMeta.setLore(lore);
            item.setItemMeta(itemMeta);
            
            message(player, "&aLore added: " + message + "!");
            addLorePlayers.remove(player.getName());
           gui.editItemGUI(player, item);
            }
            
            // Otherwise
            else {
                ItemStack item = loreItems.remove(player.getName());
            ItemMeta itemMeta = item.getItemMeta();
            message = color(message);
            
            List<String> lore = new ArrayList<>();
            if(itemMeta.hasLore()) {
                lore = itemMeta.getLore();
            }
            lore.add(message);
            
            itemMeta.setLore(lore);
            item.setItemMeta(itemMeta);
            
            message(player, "&aLore added: " + message + "!");
            addLorePlayers.remove(player.getName());
            gui.editItemGUI(player, item);
            }
            
            });
            
        }
        
        @EventHandler
        public void otherChat(AsyncPlayerChatEvent e) {
            //If the arraylist doesn't contain the player
            Player player = e.getPlayer();
            // Runs for every chat message alongside chat, but acts only for players waiting to
            // replace or remove a line.
            if(!(replaceLorePlayers.containsKey(player.getName()))) {
                return;
            }
            // Else cancel chat event because you don't need it
            e.setCancelled(true);
            
            //Chat comes on its own thread: the rest changes the item and opens a screen, so it runs on the main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
            String message = e.getMessage();
            if(message.equalsIgnoreCase("cancel")) {
                message(player, "&7Canceled!");
                replaceLorePlayers.remove(player.getName());
                if(versionString.contains("1.8")) {
                    gui.editItemGUI(player, loreItems.remove(player.getName()));
                }
                else {
                    gui.editItemGUI(player, loreItems.remove(player.getName()));
                }
                return;
            }
            
            
            ItemStack item = new ItemStack(Material.WOOL, 1);
            if(versionString.contains("1.8")) {
                item = loreItems.get(player.getName());
            }
            else {
                item = loreItems.get(player.getName());
            }
            
            ItemMeta itemMeta = item.getItemMeta();
            message = color(message);
            
            List<String> lore = new ArrayList<>();
            if(itemMeta.hasLore()) {
                lore = itemMeta.getLore();
                
                int line = replaceLorePlayers.get(player.getName());
                
                List<String> enchLore = new ArrayList<>();
                List<String> tempLore = new ArrayList<>();
                // Lines that mention random, in either capitalisation, are set aside, so line
                // numbers count only the other lines.
                for(String s : lore) {
                    if(s.contains("random") || s.contains("Random")) {
                        enchLore.add(s);
                    }
                    else {
                        tempLore.add(s);
                    }
                }
                
                String old = tempLore.get(line - 1);
                List<String> newLore = new ArrayList<>();
                Boolean remove = false;
                int index = 0;
                
                for(String s : tempLore) {
                    if(index++ == line - 1) { //only the chosen line, not every line equal to it
                        // The word remove, in any case, drops the chosen line instead of writing
                        // the message in its place.
                        if(message.equalsIgnoreCase("remove")){
                            remove = true;
                            continue;
                        }
                        else {
                            newLore.add(color(message));
                            continue;
                        }
                    }
                    newLore.add(s);
                }
                
                // The set-aside lines are written first, so they end up ahead of all other lore,
                // wherever they stood before.
                enchLore.addAll(newLore);
                
                itemMeta.setLore(enchLore);
                item.setItemMeta(itemMeta);
                
                if(remove) {
                    message(player, "&7Line removed: &r" + old + "&7!");
                }
                else {
                    message(player, "&7Lore replaced: &r" + old + "&7 to &r" + message + "&7!");
                }
                
                
                replaceLorePlayers.remove(player.getName());
            gui.editItemGUI(player, item);
            
            return;
            }
            // Reached only when the stored item has no lore: nothing is changed and the editor is
            // not reopened.
            message(player, "&cWhoops! Please go back to the other item!");
            });
            
        }
        
        /**
         * Adds the empty prefix and translates '&' codes before sending.
         */
        public void message(Player player, String message) {
            message = prefix + message;
            message = color(message);
            player.sendMessage(message);
        }
        public String color(String s) {
        s = ChatColor.translateAlternateColorCodes('&', s);
        return s;
    }
}
