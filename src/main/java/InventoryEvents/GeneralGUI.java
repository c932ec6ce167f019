/*
 * Handles clicks in the main StoneTreasures menu, with its dark gray bold title, and cancels every
 * click there so no item can be taken. After the display-name check, only the clicked item's
 * material chooses the action. A book prints plugin info. A comparator, gold block or chest calls
 * another GUICreator menu. Paper prints reference links, a gold ingot opens the reward display
 * gated by options.display_enabled, a redstone torch reloads the config, and a barrier closes the
 * menu. Wool or concrete toggles the player in the options.debug list. The message and color
 * helpers add a prefix and translate '&' color codes.
 */
package InventoryEvents;

import java.util.ArrayList;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class GeneralGUI implements Listener {
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    /**
     * The Bukkit version string is read when the listener is created, and only the debug-button
     * choice at the end uses it.
     */
    String versionString = plugin.getServer().getBukkitVersion();

    /* Listener for the General Menu */
    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {
        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String generalInvName = ChatColor.DARK_GRAY + "" + ChatColor.BOLD+ "StoneTreasures";
        if (!open.getName().equals(generalInvName)) {return;}
        // Empty slots and unnamed items are cancelled here too, unlike in the Select Item menu, so
        // nothing in this menu can be moved.
        if (clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null) {
            e.setCancelled(true);
            return;
        }
        e.setCancelled(true);
        // From here on the display name is never compared: any item of a matching type triggers
        // the action.
        Material clickedType = clickedItem.getType();
        if (clickedType.equals(Material.BOOK)) {
            player.sendMessage(ChatColor.GOLD + "StoneTreasures v" + plugin.getDescription().getVersion());
            player.sendMessage(ChatColor.GOLD + "Created by PluginAuthor");
            player.sendMessage(ChatColor.GOLD + "https://resources.example/stonetreasures");
            return;
        }
        if (clickedType.equals(Material.REDSTONE_COMPARATOR)) {
            gui.optionsInventory(player);
            return;
        }
        if (clickedType.equals(Material.GOLD_BLOCK)) {
            gui.treasuresGui(player);
            return;
        }
        if (clickedType.equals(Material.PAPER)) {
            // This local reads Bukkit.getVersion() and hides the field of the same name inside
            // this branch only. A value containing "1.8" picks the first set of links.
            String versionString = Bukkit.getVersion();
            player.sendMessage("§7[StoneTreasures] §6Links:");
            if (versionString.contains("1.8")) {
                player.sendMessage(" §6Sounds: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/Sound.html");
                player.sendMessage(" §6Materials: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/Material.html");
                player.sendMessage(" §6Enchantments: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/enchantments/Enchantment.html");
                player.sendMessage(" §6Particles: §7https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
                player.sendMessage(" §6Effects: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/potion/PotionType.html");
            } else {
                player.sendMessage(" §6Sounds: §7https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Sound.html");
                player.sendMessage(" §6Materials: §7https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html");
                player.sendMessage(" §6Enchantments: §7https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/enchantments/Enchantment.html");
                player.sendMessage(" §6Particles: §7https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
                player.sendMessage(" §6Effects: §7https://hub.spigotmc.org/javadocs/spigot/org/bukkit/potion/PotionEffectType.html");
            }
            player.closeInventory();
            return;
        }
        if (clickedType.equals(Material.CHEST)) {
            gui.rewardsGui(player);
            return;
        }
        if (clickedType.equals(Material.GOLD_INGOT)) {
            // The value is compared without regard to case. "enabled" opens page 1 for everyone,
            // "admin" opens it only for holders of stonetreasures.admin, and any other value sends
            // the disabled message.
            if (plugin.getConfig().getString("options.display_enabled").equalsIgnoreCase("enabled")) {
                gui.displayRewardsGUI(player,1);
            } else if (plugin.getConfig().getString("options.display_enabled").equalsIgnoreCase("admin")) {
                if (player.hasPermission("stonetreasures.admin")) {
                    gui.displayRewardsGUI(player,1);
                } else {
                    player.sendMessage("§cThis feature has been disabled!");
                    return;
                }
            } else {
                player.sendMessage("§cThis feature has been disabled!");
            }
            return;
        }
        if (clickedType.equals(Material.REDSTONE_TORCH_ON)) {
            // reloadConfig reads the file from disk first, so saveConfig then writes back the
            // freshly loaded values and not any earlier edits made in memory.
            plugin.reloadConfig();
            plugin.saveConfig();
            gui.stoneTreasures(player);
            player.sendMessage("§aSuccesfully reloaded StoneTreasures");
            return;
        }
        if (clickedType.equals(Material.BARRIER)) {
            player.closeInventory();
            return;
        }
        // A server version containing "1.12" uses CONCRETE for the debug button, and any other
        // version uses WOOL. Both branches run the same toggle.
        if (!versionString.contains("1.12")) {
            if (clickedType.equals(Material.WOOL)) {
                // The toggle adds the player's name to options.debug if it is absent and removes
                // it if present, saving the config each time. For example, a list holding only
                // this player's name becomes empty and the player sees "Disabled Debug!".
                if (plugin.getConfig().getStringList("options.debug") == null) {
                    List<String> debugPlayers = new ArrayList<>();
                    debugPlayers.add(player.getName());
                    plugin.getConfig().set("options.debug",debugPlayers);
                    plugin.saveConfig();
                    message(player, "&aEnabled Debug!");
                } else {
                    if (plugin.getConfig().getStringList("options.debug").contains(player.getName())) {
                        // The edited list is stored back with set before saving, so the config
                        // holds the change.
                        List<String> debugPlayers = plugin.getConfig().getStringList("options.debug");
                        debugPlayers.remove(player.getName());
                        plugin.getConfig().set("options.debug", debugPlayers);
                        plugin.saveConfig();
                        message(player, "&cDisabled Debug!");
                    } else {
                        List<String> debugPlayers = plugin.getConfig().getStringList("options.debug");
                        debugPlayers.add(player.getName());
                        plugin.getConfig().set("options.debug", debugPlayers);
                        plugin.saveConfig();
                        message(player, "&aEnabled Debug!");
                    }
                }
                // The main menu is reopened after the toggle.
                gui.stoneTreasures(player);
                return;
            }
        } else {
            if (clickedType.equals(Material.CONCRETE)) {
                if (plugin.getConfig().getStringList("options.debug") == null) {
                    List<String> debugPlayers = new ArrayList<>();
                    debugPlayers.add(player.getName());
                    plugin.getConfig().set("options.debug",debugPlayers);
                    plugin.saveConfig();
                    message(player, "&aEnabled Debug!");
                } else {
                    if (plugin.getConfig().getStringList("options.debug").contains(player.getName())) {
                        List<String> debugPlayers = plugin.getConfig().getStringList("options.debug");
                        debugPlayers.remove(player.getName());
                        plugin.getConfig().set("options.debug", debugPlayers);
                        plugin.saveConfig();
                        message(player, "&cDisabled Debug!");
                    } else {
                        List<String> debugPlayers = plugin.getConfig().getStringList("options.debug");
                        debugPlayers.add(player.getName());
                        plugin.getConfig().set("options.debug", debugPlayers);
                        plugin.saveConfig();
                        message(player, "&aEnabled Debug!");
                    }
                }
                gui.stoneTreasures(player);
                return;
            }
        }
    }
    /**
     * Each message helper adds this prefix before coloring.
     */
    String prefix = "";

    /**
     * The CommandSender overload adds the prefix, translates '&' codes, then sends the text.
     */
    public void message(CommandSender player, String message) {
        message = prefix + message;
        message = color(message);
        player.sendMessage(message);
    }
    /**
     * A Player argument selects this more specific overload at compile time. It runs the same
     * steps as the CommandSender version.
     */
    public void message(Player player, String message) {
        message = prefix + message;
        message = color(message);
        player.sendMessage(message);
    }
    /**
     * When the flag is false, color translation is skipped and '&' codes stay literal. A null flag
     * throws when it is unboxed.
     */
    public void message(Player player, String message, Boolean color) {
        message = prefix + message;
        if (color) {
            message = color(message);
        }
        player.sendMessage(message);
    }
    /**
     * Replaces '&' followed by a valid color code character with the section sign. For example,
     * "&aEnabled Debug!" becomes the green text that the debug toggle sends.
     */
    public String color(String s) {
        s = ChatColor.translateAlternateColorCodes('&', s);
        return s;
    }
}
