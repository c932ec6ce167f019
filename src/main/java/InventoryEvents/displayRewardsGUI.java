/*
 * Handles clicks in the paged "Rewards Display" screens and reads the current page number back
 * from the screen title. The redstone buttons in slots 36 and 44 reopen the screen through
 * GUICreator one page back or forward, and Go Back returns to the main menu. The message helpers
 * add the empty prefix and translate '&' codes.
 */
package InventoryEvents;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class displayRewardsGUI implements Listener {
    
                      Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    
        String versionString = plugin.getServer().getBukkitVersion();
  
        String prefix = "";
    
    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        Inventory open = e.getInventory();
        Player player = (Player)e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        
        String generalInvName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Rewards Display";
        
        // contains, not equals, because the title carries the page number after this text.
        if(!open.getName().contains(generalInvName)) {
            return;
        }
        
        String openName = open.getName();
        if (clickedItem == null || !clickedItem.hasItemMeta() 
                        || clickedItem.getItemMeta().getDisplayName() == null)
        {
            
            //If nothing was clicked, cancel the event and don't run the code.
            e.setCancelled(true);
            return;
        }
        
         // The page is recovered from the title. Example: "§5§lRewards Display 3" strips to
         // "Rewards Display 3", then becomes " 3", then "3", giving page 3.
         openName = ChatColor.stripColor(openName);
         openName = openName.replace("Rewards Display", "");
         openName = openName.trim();
        int page = Integer.parseInt(openName);
        
        // Every click past this point is cancelled, so no item can be taken from the screen.
        e.setCancelled(true);
        
        Material clickedType = clickedItem.getType();
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        
        if(clickedType.equals(Material.REDSTONE) && clickedName.contains("Go to page")) {
            int slot = e.getRawSlot();
            
            // Slot 36 goes to the previous page and slot 44 to the next one; a similar redstone
            // item in any other slot does nothing.
            if(slot == 36) {
                gui.displayRewardsGUI(player, page - 1);
                
            }
            else if (slot == 44) {
                gui.displayRewardsGUI(player, page + 1);
            }
            
        }
        else if(clickedType.equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.DARK_RED+ "Go Back")) {
            gui.stoneTreasures(player);
            return;
        }
        
        
        
        
    }
    
        public void message(CommandSender player, String message) {
        message = prefix + message;
        message = color(message);
        player.sendMessage(message);
    }
    
        public void message(Player player, String message) {
        message = prefix + message;
        message = color(message);
        player.sendMessage(message);
    }
        
        /**
         * Like message(Player, String), but '&' codes are translated only when color is true, so
         * text with a literal '&' can be sent as typed.
         */
        public void message(Player player, String message, Boolean color) {
            message = prefix + message;
            if(color) {
                message = color(message);
            }
        player.sendMessage(message);
    }
        
       public String color(String s) {
        s = ChatColor.translateAlternateColorCodes('&', s);
        return s;
    }
    
        
}
