/*
 * Handles clicks in the "Treasure Types" menu and runs a chat prompt for naming a new treasure
 * type, open to one player at a time. Clicking the paper button records the player in chatPlayers
 * and closes the menu. Their next chat message reaches chat, which writes a new section under
 * treasure-types in the plugin config, fills the rest from treasure-types.default and reopens the
 * menu. Other buttons hand off to GUICreator screens: the main menu, the attribute menu, or the
 * options of the type whose configured display name matches the clicked item.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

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

public class TreasuresGUI implements Listener{
    
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    
    String prefix = "&7[&8ST&7] &r";
    /**
     * Holds at most one name: the player now typing a new type name. It is synchronized because
     * chat reads it on the async chat thread while clicks change it on the main thread.
     */
    List<String> chatPlayers = Collections.synchronizedList(new ArrayList<String>());
    String guiPrefix = "" + ChatColor.RED + ChatColor.BOLD + "GUI > ";

    
   
    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        Inventory open = e.getInventory();
        Player player = (Player)e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        
        String invName = "" + ChatColor.DARK_GREEN + ChatColor.BOLD + "Treasure Types";
        
        if(!open.getName().equals(invName)) {
            return;
        }
        if (clickedItem == null || !clickedItem.hasItemMeta() 
                        || clickedItem.getItemMeta().getDisplayName() == null)
        {
            e.setCancelled(true); //If nothing was clicked, cancel the event and don't run the code.
            return;
        }
        else {
            
            // Named items are locked in place as well, before they are matched as buttons below.
            e.setCancelled(true);
        
        if(clickedItem.getType().equals(Material.PAPER)) {
            if(clickedItem.getItemMeta().getDisplayName().equals("§eNew Treasure Type"))
            {
                // The prompt is free when no one holds it, or when its holder is no longer online.
                // Example: a player who clicked and then logged out leaves their name here, so the
                // next clicker passes the noneMatch check and takes over.
                if(chatPlayers.isEmpty() || Bukkit.getOnlinePlayers().stream().noneMatch(online -> chatPlayers.contains(online.getName()))) {
                message(player, "&7Specify the name for the new treasure type or type &ccancel&7 to cancel! Supports '&' color codes!");
                chatPlayers.clear(); //One who left without answering no longer holds it
                chatPlayers.add(player.getName());
      
                // The menu is closed so the player can type the name in chat.
                player.closeInventory();
                return;
                }
                else {
                    message(player, "&cOops! Someone else is already creating a new treasure! Please wait until they are done to start");
                    return;
                }
            }
        }
        
        if(clickedItem.getType().equals(Material.WOOD_DOOR)) {
            gui.stoneTreasures(player);
            return;
        }
        
        // Go to attribute menu
        if(clickedItem.getType().equals(Material.ENCHANTED_BOOK)) {
            if(clickedItem.getItemMeta().getDisplayName().equals("§5" + "Attribute Mode"))
            {
                gui.generalAttributesGUI(player);
                return;
            }
        }
        
        // Each key is a type id. Its GUI-display.name is stored with '&' codes, so it is
        // translated before being compared with the item's display name. Example: a stored
        // "&6Gold" matches an item shown as "§6Gold".
        Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
        for(String d : treasures) {
            String path = "treasure-types." + d + ".GUI-display.";
            String name = plugin.getConfig().getString(path + "name");
            String display = clickedItem.getItemMeta().getDisplayName();
            name = ChatColor.translateAlternateColorCodes('&', name);
           
            if(display.equals(name)) {
               // The config key, not the display name, identifies the type to the options screen.
               gui.treasureOptions(player, d);
               return;
            }
        }
        }
    }
    
    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        
        if(!(chatPlayers.contains(player.getName())))
        {
            return;
        }
        
        // Clearing the list before the task is scheduled releases the prompt in every outcome,
        // including cancel and a rejected name. It also stops a second message from being read as
        // another name.
        chatPlayers.clear(); //There can only be one in the whole list
        e.setCancelled(true);
        
        //Chat comes on its own thread: the rest edits and saves the config and opens a screen, so it runs on the main thread
        Bukkit.getScheduler().runTask(plugin, () -> {
        String name = e.getMessage();
        
        // Cancel is checked before any colour handling, so "cancel" in any case never creates a
        // type.
        if(name.equalsIgnoreCase("cancel"))
        {
            message(player, "&7Canceled!");
            gui.treasuresGui(player);
            
            return;
        }


        // Add to config
        
        String displayName = name;
        // The config key is the plain lower-case text, while displayName keeps the '&' codes.
        // Example: "&6Gold Ore" becomes "§6Gold Ore", then "Gold Ore", then the key "gold ore",
        // while GUI-display.name stays "&6Gold Ore".
        name = ChatColor.translateAlternateColorCodes('&', name);
        name = ChatColor.stripColor(name);
        name = name.toLowerCase();
        //Names cannot contain dots (they would make nested sections) or be that of another type (its settings would be overwritten)
        if(name.contains(".") || plugin.getConfig().getConfigurationSection("treasure-types." + name) != null) {
            message(player, "&cThe name cannot contain dots or be that of another treasure type!");
            gui.treasuresGui(player);
            return;
        }
        List<String> allowedb = new ArrayList<>();
        allowedb.add("STONE");
        
        plugin.getConfig().set("treasure-types." + name + ".allowed-blocks", allowedb);
        plugin.getConfig().set("treasure-types." + name + ".GUI-display.name", displayName);
        plugin.getConfig().set("treasure-types." + name + ".message.message", "&6You got a " + displayName + " &b%item% &6while mining!");
        plugin.getConfig().set("treasure-types." + name + ".message.drop-message", "&cA " + displayName + " &4%item% &chas dropped next to you because your inventory is full!");
        plugin.getConfig().set("treasure-types." + name + ".message.gui-message", "&6You got a " + displayName + " &b%item% &6while mining!");
        plugin.getConfig().set("treasure-types." + name + ".broadcast.message", "&6%player% has found a " + displayName + " &9%item% &6while mining!");
        plugin.saveConfig();
        
        //Setting the defaults for the treasure types
        for(String s : this.plugin.getConfig().getConfigurationSection("treasure-types.default").getKeys(true))
        {
            // getKeys(true) lists every nested path of the default type. Only paths where the new
            // type's getString is null are filled, so the name and the four messages written above
            // keep the typed name.
            if(plugin.getConfig().getString("treasure-types." + name + "." + s) == null)
            {
                Object defaultString = plugin.getConfig().get("treasure-types.default." + s);

                plugin.getConfig().set("treasure-types." + name + "." + s, defaultString);
                plugin.saveConfig();
               
            }
        }
        
        // The reported name is the lower-case key, not the coloured display name.
        message(player, "&7Created treasure type " + name);
        gui.treasuresGui(player);
        
        });
    }
    
    public void message(Player player, String message) {
        message = guiPrefix + message;
        message = color(message);
        player.sendMessage(message);
    }
    
    public String color(String s) {
        s = ChatColor.translateAlternateColorCodes('&', s);
        return s;
    }
    
}
