package InventoryEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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

/**
 * Handles clicks in a treasure type's "Allowed Blocks" editor. Its title is that type's
 * GUI-display name plus " Allowed Blocks", after & colour codes are translated.
 */
public class TreasureAllowedBlocks implements Listener {

    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";

    @EventHandler
    public void inventoryClick(InventoryClickEvent e){

        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
        String invName = open.getName();
        // placeholder meaning no treasure type matched the inventory title
        String current = "kf8d78E";
        // If two types share a display name, the last one in key order wins.
        for(String d : treasures){
            String path = "treasure-types."+d+".GUI-display.";
            String name = plugin.getConfig().getString(path+"name") + " Allowed Blocks";
            name = ChatColor.translateAlternateColorCodes('&', name);
            if(invName.equals(name)){
                current = d;
            }
        }
        if(current.equals("kf8d78E")) return;

        if(!open.getName().equals(invName)) return;
        if(open == null) return;
        if(clickedItem == null) return;
        if(!clickedItem.hasItemMeta()) return;
        // Items without a display name are left uncancelled and can be moved freely.
        if(clickedItem.getItemMeta().getDisplayName() == null) return;

        // Blank " " filler items can't be taken or moved.
        if(clickedItem.getItemMeta().getDisplayName().equals(" ")){
            e.setCancelled(true);
            return;
        }
        // The door goes back to the type's options without saving.
        if(clickedItem.getType().equals(Material.WOOD_DOOR)) {
            e.setCancelled(true);
            gui.treasureOptions(player, current);
            return;
        }

        // Paper saves and keeps the editor open; the chest below saves the same way and then
        // returns to the options.
        if(clickedItem.getType().equals(Material.PAPER)){
            e.setCancelled(true);
            List<String> allowed = new ArrayList<String>();
            // Only slots 0 to 26 are read, and empty slots and air are skipped. Each material is
            // stored once, by name when its data value is 0 and as "NAME:data" otherwise, e.g.
            // "STONE" or "WOOL:14".
            for(int x = 0; x<27; x++){
                ItemStack item = open.getItem(x);
                if (item != null) {
                    Material itemMat = item.getType();
                    Short itemData = item.getDurability();
                    if(itemMat != Material.AIR) {
                        if(itemData == 0) {
                            if (!allowed.contains(itemMat.toString())) {
                                allowed.add(itemMat.toString());
                            }
                        }else{
                            if (!allowed.contains(itemMat.toString()+":"+item.getDurability())) {
                                allowed.add(itemMat.toString()+":"+item.getDurability());
                            }
                        }
                    }
                }
            }
            // Replaces the whole allowed-blocks list for this type.
            plugin.getConfig().set("treasure-types."+current+".allowed-blocks", allowed);
            plugin.saveConfig();
            return;
        }

        if(clickedItem.getType().equals(Material.CHEST)){
            e.setCancelled(true);
            List<String> allowed = new ArrayList<String>();
            for(int x = 0; x<27; x++){
                ItemStack item = open.getItem(x);
                if (item != null) {
                    Material itemMat = item.getType();
                    Short itemData = item.getDurability();
                    if(itemMat != Material.AIR) {
                        if(itemData == 0) {
                            if (!allowed.contains(itemMat.toString())) {
                                allowed.add(itemMat.toString());
                            }
                        }else{
                            if (!allowed.contains(itemMat.toString()+":"+item.getDurability())) {
                                allowed.add(itemMat.toString()+":"+item.getDurability());
                            }
                        }
                    }
                }
            }
            plugin.getConfig().set("treasure-types."+current+".allowed-blocks", allowed);
            plugin.saveConfig();
            gui.treasureOptions(player, current);
            return;
        }

    }
}
