/*
 * Handles clicks in the purple bold "Select Item" menu, where the player puts an item into slot 4,
 * between the glass panes, to choose it for editing. Clicks on unnamed items are not cancelled, so
 * slot 4 can be filled. Clicks on the named border panes and buttons are cancelled. "Go Back"
 * gives slot 4's item back to the player and calls gui.treasuresGui. "Continue" passes a non-paper
 * item in slot 4 to gui.editItemGUI.
 */
package InventoryEvents;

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

public class GeneralAttributesGUI  implements Listener {
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        Inventory open = e.getInventory();
        // The cast assumes the clicker is a player.
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String invName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Select Item";
        // The colored title is the only test of which menu is open, so any inventory with exactly
        // this title is handled here.
        if (!open.getName().equals(invName)) {
            return;
        }
        // Returning without cancelling lets ordinary items move freely, and that is how the player
        // puts an item into slot 4.
        if (clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null) {
            return;
        }
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        // Slot 4 holds the chosen item. It is read here for the Go Back branch.
        ItemStack item = open.getItem(4);
        // The three arrow panes only frame slot 4, so clicks on them are cancelled and they cannot
        // be taken.
        if (clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(ChatColor.RED + "" + ChatColor.BOLD + "<<<")) {
            e.setCancelled(true);
            return;
        }
        if (clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(ChatColor.RED + "" + ChatColor.BOLD + ">>>")) {
            e.setCancelled(true);
            return;
        }
        if (clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(ChatColor.RED + "" + ChatColor.BOLD + "^^^")) {
            e.setCancelled(true);
            return;
        }
        if (clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.DARK_RED + "Go Back")) {
            e.setCancelled(true);
            // The placed item goes back to the player's own inventory before the menu changes, so
            // it is not left in this one.
            if (item != null)player.getInventory().addItem(item);
            gui.treasuresGui(player);
            return;
        }
        if (clickedItem.getType().equals(Material.EYE_OF_ENDER) && clickedName.equals(ChatColor.GREEN + "Continue")) {
            e.setCancelled(true);
            if (open.getItem(4) == null) {
                player.sendMessage(guiPrefix + ChatColor.RED + "You have to place an item to edit! Place the item in the slot between the glass panes!");
                return;
            }
            // Paper in slot 4 is ignored: the click is already cancelled and no menu opens.
            if (open.getItem(4).getType().equals(Material.PAPER)) {return;}
            gui.editItemGUI(player,open.getItem(4));
            return;
        }
    }
}
