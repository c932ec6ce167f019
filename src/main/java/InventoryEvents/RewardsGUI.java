/*
 * Handles clicks in a player's rewards inventory by giving the clicked item to the player and
 * deleting its entry from the plugin config. Entries are stored per player under "rewards.<uuid>"
 * as "type:index" strings, looked up by raw slot, and each names a section
 * "treasure-types.<type>.treasures.<index>.". For item treasures, lore lines mentioning random are
 * dropped and enchants from that section are applied, using fits and checkEnch for random picks
 * and the Enchants table for level limits. After each claim the config is saved and the view is
 * redrawn through gui.rewardsGui. Enchants and enchantList are filled by addEnchants, which the
 * click handler calls before any enchant lookup.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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

public class RewardsGUI implements Listener {

    /**
     * Taken once when the listener is built; every config read, write and save in this class goes
     * through it
     */
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    GUICreator gui = new GUICreator();
    Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
    String guiPrefix = ChatColor.RED + "" + ChatColor.BOLD + "GUI > ";
    /**
     * Named enchantments gathered for the current claim, cleared before each item reward and
     * applied together in one call
     */
    HashMap<Enchantment, Integer> enchantInt = new HashMap<Enchantment, Integer>();
    /**
     * Maximum level per enchantment, the upper bound for random levels and for fits; looked up by
     * Enchantment objects
     */
    HashMap<Enchantment, Integer> Enchants = new HashMap<Enchantment, Integer>();


    /**
     * Enchantment names whose positions fits returns and checkEnch reads back, turned into
     * Enchantment objects with Enchantment.getByName
     */
    List<String> enchantList = new ArrayList<String>();
    /**
     * Read when the listener is built; decides whether addEnchants includes the five extra
     * enchantments
     */
    String versionString = plugin.getServer().getVersion();


    /**
     * Treats a click as a claim only in this player's rewards view, cancelling the click so the
     * item is given by code and not moved by the client
     */
    @EventHandler
    public void inventoryClick(InventoryClickEvent e){

        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        String invName = open.getName();
        // The title must match exactly, color code included, so any other inventory returns before
        // anything is cancelled
        String InventoryName = ChatColor.DARK_GRAY+player.getName()+": Rewards";
        if(!invName.equals(InventoryName)) return;
        if(clickedItem == null) return;
        // Clicks in the player's own inventory below the view are cancelled so nothing can be
        // moved in or out while it is open
        if (!e.getClickedInventory().equals(open)) {
            e.setCancelled(true);
            return;
        }
        // firstEmpty gives -1 when no slot is free, so the claim is refused with a message instead
        // of adding to a full inventory
        if (e.getWhoClicked().getInventory().firstEmpty() == -1) {
            e.setCancelled(true);
            player.sendMessage("§cError: Your inventory is full!");
            return;
        }

        if(clickedItem.hasItemMeta()){
            // Items with no display name, or in raw slots 0 to 35 whose name is not the
            // single-space filler, are rewards; named items from slot 36 on fall through to the
            // pane and door checks
            if(!clickedItem.getItemMeta().hasDisplayName() || (e.getRawSlot() < 36 && !clickedItem.getItemMeta().getDisplayName().equals(" "))){
                e.setCancelled(true);
                final int slot = e.getRawSlot();
                List<String> list = new ArrayList<>();
                if (plugin.getConfig().getStringList("rewards." + player.getUniqueId()) != null) {
                    list = plugin.getConfig().getStringList("rewards." + player.getUniqueId());
                    ItemStack reward = e.getCurrentItem();
                    // The raw slot is the list index: slot 3 reads the fourth entry, and "gems:2"
                    // gives lootType "gems", loc 2 and path "treasure-types.gems.treasures.2."
                    String rewardStr = list.get(slot);
                    String[]w = rewardStr.split(":");
                    String lootType= w[0];
                    int loc = Integer.parseInt(w[1]);
                    final String path = "treasure-types."+lootType+".treasures."+loc+".";
                    // getBoolean gives false when the key is absent, so curses are excluded unless
                    // the treasure type turns them on
                    Boolean curses = plugin.getConfig().getBoolean("treasure-types."+lootType+".allow-curses");
                    if(plugin.getConfig().getString(path +"type").equalsIgnoreCase("item")) {
                        enchantInt.clear();
                        addEnchants();
                        List<String> enchants = plugin.getConfig().getStringList(path + "enchants");
                        List<String> lore = reward.getItemMeta().getLore();
                        List<String> newLore = new ArrayList<>();
                        // Any lore line containing "Random" or "random" is removed, and the others
                        // keep their order
                        for(String l : lore){
                            if(!l.contains("Random") && !l.contains("random")){
                                newLore.add(l);
                            }
                        }
                        ItemMeta rewardMeta = reward.getItemMeta();
                        rewardMeta.setLore(newLore);
                        reward.setItemMeta(rewardMeta);
                        if (enchants != null) {
                            Random ran;
                            // "random" or "random:random" adds one fitting enchantment at a random
                            // level, "random:N" one that accepts level N, "NAME:random" gives 1 to
                            // the max from Enchants, and "NAME:N" uses N as written; a name with
                            // no level only sends an error, and names not in Enchants are skipped
                            for (String single : enchants) {
                                ran = new Random();
                                String[] ss = single.split(":");
                                if(ss.length == 1){
                                    if(ss[0].equalsIgnoreCase("random")){
                                        reward = checkEnch(reward, player, curses);
                                    }else{
                                        player.sendMessage(ChatColor.RED+"Error: The Enchantment specified doesn't have a level! Please add one in the config! "+" ("+lootType+", treasure "+loc+")");
                                    }
                                }else{
                                    if (ss[0].equalsIgnoreCase("random")) {
                                        if (ss[1].equalsIgnoreCase("random")) {
                                            reward = checkEnch(reward, player, curses);
                                        } else {
                                            reward = checkEnch(reward, player, curses, Integer.parseInt(ss[1]));
                                        }
                                    } else if (Enchants.containsKey(Enchantment.getByName(ss[0]))) {
                                        if (ss[1].equalsIgnoreCase("random")) {
                                            int level = Enchants.get(Enchantment.getByName(ss[0]));
                                            // With DAMAGE_ALL, whose max is 5, nextInt(5)+1 yields
                                            // a level from 1 to 5
                                            int rn = ran.nextInt(level)+1;
                                            enchantInt.put(Enchantment.getByName(ss[0]), rn);
                                        } else {
                                            enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                                        }
                                    }
                                }
                            }
                            // addUnsafeEnchantments does not check level limits or item type, so
                            // "NAME:N" entries are applied as written
                            reward.addUnsafeEnchantments(enchantInt);
                        }

                        player.getInventory().addItem(reward);
                    }else{
                        player.getInventory().addItem(reward);
                    }
                    // Removing the entry, saving and reopening the view redraws the rewards so
                    // each slot lines up with the shortened list again
                    list.remove(list.get(slot));
                    plugin.getConfig().set("rewards." + player.getUniqueId(), list);
                    plugin.saveConfig();
                    gui.rewardsGui(player);
                }
                return;
            }
            String clickedName = clickedItem.getItemMeta().getDisplayName();
            if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" ")){
                e.setCancelled(true);
                return;
            }
            if(clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.DARK_RED+"Go back")){
                e.setCancelled(true);
                gui.stoneTreasures(player);
                return;
            }
            return;
        }
        // Items without meta are given unchanged and their entry is removed by the same slot index
        e.setCancelled(true);
        final int slot = e.getRawSlot();
        ItemStack reward = e.getCurrentItem();
        player.getInventory().addItem(reward);
        List<String> list = new ArrayList<>();
        if (plugin.getConfig().getStringList("rewards." + player.getUniqueId()) != null) {
            list = plugin.getConfig().getStringList("rewards." + player.getUniqueId());
            list.remove(list.get(slot));
        }
        plugin.getConfig().set("rewards." + player.getUniqueId(), list);
        plugin.saveConfig();
        gui.rewardsGui(player);
    }


    /**
     * Picks a random position from fits at level 1, which keeps every enchantment the item can
     * take, then a level from 1 to that enchantment's max, so a max of 3 gives 1, 2 or 3. If
     * addEnchantment throws, it tries again with curses off, and the item is changed in place and
     * returned.
     */
    public ItemStack checkEnch(ItemStack reward, Player player, boolean curses) {

        Random ran = new Random();
        List<Integer> fits = fits(reward, curses, 1);
        if (fits.isEmpty()) return reward;
        int rn = fits.get(ran.nextInt(fits.size()));
        int level = ran.nextInt(Enchants.get(Enchantment.getByName(enchantList.get(rn)))) + 1;
        if(curses == false && enchantList.get(rn).contains("CURSE")){
            checkEnch(reward, player, curses);
            return reward;
        }
        try {
            reward.addEnchantment(Enchantment.getByName(enchantList.get(rn)), level);
        } catch (Exception exception) {
            checkEnch(reward, player, false);
        }
        return reward;

    }

    /**
     * Same pick with a fixed level: fits keeps only enchantments whose max is at least the level,
     * so level 4 leaves out SILK_TOUCH and FIRE_ASPECT. If nothing fits, the item is returned
     * unchanged; if addEnchantment throws, it tries again at the same level with curses off.
     */
    public ItemStack checkEnch(ItemStack reward, Player player, boolean curses, int level) {

        Random ran = new Random();
        List<Integer> fits = fits(reward, curses, level);
        if (fits.isEmpty()) return reward;
        int rn = fits.get(ran.nextInt(fits.size()));
        if (curses == false && enchantList.get(rn).contains("CURSE")) {
            checkEnch(reward, player, curses);
            return reward;
        }
        try {
            reward.addEnchantment(Enchantment.getByName(enchantList.get(rn)), level);
        } catch (Exception exception) {
            checkEnch(reward, player, false, level);
        }
        return reward;

    }

    // The places in enchantList of the enchantments that go on the reward at this level, curses only if allowed
    public List<Integer> fits(ItemStack reward, boolean curses, int level) {
        List<Integer> fits = new ArrayList<Integer>();
        for (int x = 0; x < enchantList.size(); x++) {
            Enchantment ench = Enchantment.getByName(enchantList.get(x));
            // A level below 1 matches nothing, and each name must be a key in Enchants for its max
            // to be read here
            if ((curses || !enchantList.get(x).contains("CURSE")) && ench.canEnchantItem(reward) && level >= 1 && level <= Enchants.get(ench)) {
                fits.add(x);
            }
        }
        return fits;
    }

    /**
     * Color codes written with & are turned into chat colors before sending, so "&cDone" shows in
     * red
     */
    public void message(final Player player, String message) {
        message = color(message);
        player.sendMessage(message);
    }

    public String color(String s) {
        s = ChatColor.translateAlternateColorCodes('&', s);
        return s;
    }

    /**
     * Fills the max-level table and the name list used by fits and checkEnch; each name in the
     * list must also be a key in the table, since its max level is looked up for every name
     */
    public void addEnchants(){
        Enchants.put(Enchantment.ARROW_DAMAGE, 5);
        Enchants.put(Enchantment.ARROW_FIRE, 2);
        Enchants.put(Enchantment.ARROW_INFINITE, 1);
        Enchants.put(Enchantment.ARROW_KNOCKBACK, 2);
        Enchants.put(Enchantment.DAMAGE_ALL, 5);
        Enchants.put(Enchantment.DAMAGE_ARTHROPODS, 5);
        Enchants.put(Enchantment.DAMAGE_UNDEAD, 5);
        Enchants.put(Enchantment.DEPTH_STRIDER, 2);
        Enchants.put(Enchantment.DIG_SPEED, 5);
        Enchants.put(Enchantment.DURABILITY, 5);
        Enchants.put(Enchantment.FIRE_ASPECT, 2);
        Enchants.put(Enchantment.KNOCKBACK, 2);
        Enchants.put(Enchantment.LOOT_BONUS_BLOCKS, 3);
        Enchants.put(Enchantment.LOOT_BONUS_MOBS, 3);
        Enchants.put(Enchantment.LUCK, 3);
        Enchants.put(Enchantment.LURE, 3);
        Enchants.put(Enchantment.OXYGEN, 3);
        Enchants.put(Enchantment.PROTECTION_ENVIRONMENTAL, 5);
        Enchants.put(Enchantment.PROTECTION_EXPLOSIONS, 5);
        Enchants.put(Enchantment.PROTECTION_FIRE, 5);
        Enchants.put(Enchantment.PROTECTION_FALL, 5);
        Enchants.put(Enchantment.PROTECTION_PROJECTILE, 5);
        Enchants.put(Enchantment.SILK_TOUCH, 1);
        Enchants.put(Enchantment.THORNS, 3);
        Enchants.put(Enchantment.WATER_WORKER, 1);
        // When the server version string contains "1.8", the five enchantments below are left out
        // of both the table and the list
        if (!versionString.contains("1.8")) {
            Enchants.put(Enchantment.BINDING_CURSE, 1);
            Enchants.put(Enchantment.FROST_WALKER, 1);
            Enchants.put(Enchantment.MENDING, 1);
            Enchants.put(Enchantment.SWEEPING_EDGE, 3);
            Enchants.put(Enchantment.VANISHING_CURSE, 1);
        }

        // Names must be ones Enchantment.getByName accepts, since fits calls canEnchantItem on
        // each result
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
        if (!versionString.contains("1.8")) {
            enchantList.add("BINDING_CURSE");
            enchantList.add("FROST_WALKER");
            enchantList.add("MENDING");
            enchantList.add("SWEEPING_EDGE");
            enchantList.add("VANISHING_CURSE");
        }
    }
}
