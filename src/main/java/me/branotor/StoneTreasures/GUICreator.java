/*
 * Builds the chest-style menus of a treasure-on-mining plugin: each menu method creates a fresh
 * inventory, fills it with labelled ItemStacks drawn from the plugin configuration, and usually
 * ends by opening it for the given player. Treasure data comes from the treasure-types.<type>
 * sections, whose numbered treasures entries become display stacks through near-identical item,
 * command, command-list and effect branches in editTreasuresGUI, rewardsGui and displayRewardsGUI.
 * Those three builders share the enchantInt field and clear it before each item, while addEnchants
 * fills the name list that displayEnchant walks. Substring checks on the server version pick block
 * types, enchantments and unbreakable calls for older and newer servers. No method here reacts to
 * clicks; each one only builds a view or sends a message.
 */
package me.branotor.StoneTreasures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * One instance carries shared scratch state in its fields, so builders called on the same object
 * see each other's enchantInt and enchantList contents; all other data lives in locals or in the
 * plugin configuration.
 */
public class GUICreator implements Listener{
	/**
	 * The plugin instance, looked up by its main class. Every config read, save and reload in the
	 * menus goes through it, so all builders share one in-memory configuration, and a reloadConfig
	 * in one menu changes what the next menu reads.
	 */
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	/**
	 * Server version text, captured once per instance. It is only ever tested with contains, for
	 * "1.8", "1.12" and "Spigot", so any version text holding one of those substrings takes the
	 * matching branch.
	 */
	String versionString = Bukkit.getVersion();
	/**
	 * Prefix for the chat notice sent after a builder fills an empty list in the config and saves
	 * it, as allowedWorldsGui and treasureAllowedBlocksGUI do.
	 */
	String fixPrefix = "§8StoneTreasures §a>> §2AutoFix: ";
	/**
	 * Prefix put before every text sent through the message overloads; it already uses
	 * section-sign colour codes, so the later & translation leaves it as it is.
	 */
	String prefix = "§7[§8ST§7] §r";
	/**
	 * Enchantment-to-level table filled by addEnchants. Because put replaces an existing key,
	 * calling addEnchants again still leaves a single entry per enchantment.
	 */
	HashMap<Enchantment, Integer> Enchants = new HashMap<Enchantment, Integer>();
	/**
	 * Enchantment constant names in a fixed order, appended by addEnchants. displayEnchant clears
	 * it, refills it and removes names as it places books, so this order decides which book lands
	 * in which slot.
	 */
	List<String> enchantList = new ArrayList<String>();
	/**
	 * Scratch map of fixed-level enchantments parsed for the item currently being built. Each item
	 * builder clears it, fills it from the enchants list and then hands it to
	 * addUnsafeEnchantments, so it only holds meaningful data between those steps.
	 */
	HashMap<Enchantment, Integer> enchantInt = new HashMap<Enchantment, Integer>();
	/**
	 * Maps enchantment constant names to readable names; filled by addEnchants together with the
	 * other two tables.
	 */
	HashMap<String, String> enchToName = new HashMap<String, String>();
	/**
	 * Builds the 45-slot options menu. For each multi-value setting, the current config value is
	 * first turned into an index, and the lore then lists every choice in a fixed order with only
	 * the chosen one highlighted, so the menu shows both the active value and the other values a
	 * click can cycle to.
	 */
	@SuppressWarnings("deprecation")
	public void optionsInventory(Player player) {
		//Make the item inventory
		String InventoryName = ChatColor.RED + "Options";
		// A null holder gives an inventory not tied to any block or entity. With 45 slots there
		// are five rows of nine, so slots 10 to 16 sit in the second row and slot 31 is the middle
		// of the fourth row.
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		//-- close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_RED + "Go back");
		List<String> closeLore = new ArrayList<String>();
		closeLore.add(ChatColor.GRAY + "Go back to the general GUI");
		closeMeta.setLore(closeLore);
		close.setItemMeta(closeMeta);
		//-- allowed worlds
		ItemStack allowed = new ItemStack(Material.BOOK, 1);
		ItemMeta allowedMeta = allowed.getItemMeta();
		allowedMeta.setDisplayName(ChatColor.GRAY + "Allowed Worlds");
		List<String> allowedLore = new ArrayList<String>();
		allowedLore.add(ChatColor.DARK_AQUA + "Edit the list of worlds players");
		allowedLore.add(ChatColor.DARK_AQUA + "have to be in to get a treasure");
		allowedLore.add("");
		allowedMeta.setLore(allowedLore);
		allowed.setItemMeta(allowedMeta);
		//-Modes
		int allowedMode = 0;
		// Maps options.allowed-modes, ignoring case, to 0 survival, 1 creative and 2 all. Any
		// other value leaves the index at 0, so for example "adventure" is shown as Survival.
		if(plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("survival")){
			allowedMode = 0;
		}else if(plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("creative")){
			allowedMode = 1;
		}else if(plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("all")){
			allowedMode = 2;
		}
		ItemStack modes = new ItemStack(Material.PAPER, 1);
		ItemMeta modesMeta = modes.getItemMeta();
		modesMeta.setDisplayName(ChatColor.GRAY + "Allowed Gamemodes");
		List<String> modesLore = new ArrayList<String>();
		modesLore.add("");
		// Exactly one of the three lines gets GREEN and the other two DARK_GRAY, so the choices
		// keep the same order whichever one is selected.
		if(allowedMode == 0){
			modesLore.add(ChatColor.GREEN + " Survival");
			modesLore.add(ChatColor.DARK_GRAY + " Creative");
			modesLore.add(ChatColor.DARK_GRAY + " All");
		}else if(allowedMode == 1){
			modesLore.add(ChatColor.DARK_GRAY + " Survival");
			modesLore.add(ChatColor.GREEN + " Creative");
			modesLore.add(ChatColor.DARK_GRAY + " All");
		}else if(allowedMode == 2){
			modesLore.add(ChatColor.DARK_GRAY + " Survival");
			modesLore.add(ChatColor.DARK_GRAY + " Creative");
			modesLore.add(ChatColor.GREEN + " All");
		}
		modesLore.add("");
		modesLore.add("§3Determines what game mode a");
		modesLore.add("§3player needs to be in to ");
		modesLore.add("§3get treasures. Click to toggle.");
		modesLore.add("");
		modesMeta.setLore(modesLore);
		modes.setItemMeta(modesMeta);
		//-log
		int logMode = 0;
		// Maps options.log-mode to 0 disabled, 1 console, 2 admin and 3 both; an unrecognised
		// value stays 0 and is shown as Disabled.
		if(plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("disabled")){
			logMode = 0;
		}else if(plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("console")){
			logMode = 1;
		}else if(plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("admin")){
			logMode = 2;
		}else if(plugin.getConfig().getString("options.log-mode").equalsIgnoreCase("both")){
			logMode = 3;
		}
		ItemStack log = new ItemStack(Material.PAPER, 1);
		ItemMeta logMeta = log.getItemMeta();
		logMeta.setDisplayName(ChatColor.GRAY + "Log Mode");
		List<String> logLore = new ArrayList<String>();
		logLore.add("");
		// When Disabled is the active choice it is highlighted in RED rather than GREEN, as
		// Disabled also is in the info and plugin toggles.
		if(logMode == 0){
			logLore.add(ChatColor.RED + " Disabled");
			logLore.add(ChatColor.DARK_GRAY + " Console");
			logLore.add(ChatColor.DARK_GRAY + " Admin Message");
			logLore.add(ChatColor.DARK_GRAY + " Both");
		}else if(logMode == 1){
			logLore.add(ChatColor.DARK_GRAY + " Disabled");
			logLore.add(ChatColor.GREEN + " Console");
			logLore.add(ChatColor.DARK_GRAY + " Admin Message");
			logLore.add(ChatColor.DARK_GRAY + " Both");
		}else if(logMode == 2){
			logLore.add(ChatColor.DARK_GRAY + " Disabled");
			logLore.add(ChatColor.DARK_GRAY + " Console");
			logLore.add(ChatColor.GREEN + " Admin Message");
			logLore.add(ChatColor.DARK_GRAY + " Both");
		}else if(logMode == 3){
			logLore.add(ChatColor.DARK_GRAY + " Disabled");
			logLore.add(ChatColor.DARK_GRAY + " Console");
			logLore.add(ChatColor.DARK_GRAY + " Admin Message");
			logLore.add(ChatColor.GREEN + " Both");
		}
		logLore.add("");
		logLore.add("§3Determines whether logging is enabled");
		logLore.add("§3and how. Log can be send to console,");
		logLore.add("§3to players with the §7stonetreasures.log ");
		logLore.add("§3permission or to both. Click to toggle.");
		logLore.add("");
		logMeta.setLore(logLore);
		log.setItemMeta(logMeta);
		
		//--display options
		ItemStack displayOptions = new ItemStack(Material.PAPER, 1);
		ItemMeta displayMeta = displayOptions.getItemMeta();
		displayMeta.setDisplayName(ChatColor.GRAY + "Display Options");
		List<String> displayLore = new ArrayList<String>();
		displayLore.add("");
		displayLore.add("§3Shows options for the display GUI");
		// Both values are shown exactly as stored, not mapped to a fixed set of choices.
		// displayRewardsGUI reads these same two keys to decide whether chance and allowed-block
		// lines appear, and there only "enabled" and "admin" have an effect.
		String chanceEnabled = plugin.getConfig().getString("options.display_chance");
		String blocksEnabled = plugin.getConfig().getString("options.display_allowed-blocks");
		displayLore.add("§3Chance: §7" + chanceEnabled + "§3, Allowed Blocks: §7" + blocksEnabled );
		displayLore.add("§3Can be useful for testing. Click to expand.");
		displayLore.add("");
		displayMeta.setLore(displayLore);
		displayOptions.setItemMeta(displayMeta);
		
		
		//-info
		int infoMode = 0;
		// Maps options.display-info to 0 enabled, 1 disabled and 2 admin, with anything else
		// counted as 0. stoneTreasures reads the same key to decide who sees the info book.
		if(plugin.getConfig().getString("options.display-info").equalsIgnoreCase("enabled")){
			infoMode = 0;
		}else if(plugin.getConfig().getString("options.display-info").equalsIgnoreCase("disabled")){
			infoMode = 1;
		}else if(plugin.getConfig().getString("options.display-info").equalsIgnoreCase("admin")){
			infoMode = 2;
		}
		ItemStack info = new ItemStack(Material.PAPER, 1);
		ItemMeta infoMeta = info.getItemMeta();
		infoMeta.setDisplayName(ChatColor.GRAY + "Show Info");
		List<String> infoLore = new ArrayList<String>();
		infoLore.add("");
		if(infoMode == 0){
			infoLore.add(ChatColor.GREEN + " Enabled");
			infoLore.add(ChatColor.DARK_GRAY + " Disabled");
			infoLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}else if(infoMode == 1){
			infoLore.add(ChatColor.DARK_GRAY + " Enabled");
			infoLore.add(ChatColor.RED + " Disabled");
			infoLore.add(ChatColor.DARK_GRAY + " Admin Only");
		}else if(infoMode == 2){
			infoLore.add(ChatColor.DARK_GRAY + " Enabled");
			infoLore.add(ChatColor.DARK_GRAY + " Disabled");
			infoLore.add(ChatColor.GREEN + " Admin Only");
		}
		infoLore.add("");
		infoLore.add("§3Determines whether info about the");
		infoLore.add("§3plugin in the GUI gets shown to everyone,");
		infoLore.add("§3admins or not at all. Click to toggle.");
		infoLore.add("");
		infoMeta.setLore(infoLore);
		info.setItemMeta(infoMeta);
		
		//-drop
		int dropMode = 0;
		
		// Maps options.drop-mode to 0 drop, 1 inventory and 2 gui; anything else shows as Drop.
		if(plugin.getConfig().getString("options.drop-mode").equalsIgnoreCase("drop")){
			dropMode = 0;
		}else if(plugin.getConfig().getString("options.drop-mode").equalsIgnoreCase("inventory")){
			dropMode = 1;
		}else if(plugin.getConfig().getString("options.drop-mode").equalsIgnoreCase("gui")){
			dropMode = 2;
		}
		ItemStack drop = new ItemStack(Material.PAPER, 1);
		ItemMeta dropMeta = drop.getItemMeta();
		dropMeta.setDisplayName(ChatColor.GRAY + "Drop Mode");
		List<String> dropLore = new ArrayList<String>();
		dropLore.add("");
		if(dropMode == 0){
			dropLore.add(ChatColor.GREEN + " Drop");
			dropLore.add(ChatColor.DARK_GRAY + " Inventory");
			dropLore.add(ChatColor.DARK_GRAY + " Reward GUI §b§lBETA");
		}else if(dropMode == 1){
			dropLore.add(ChatColor.DARK_GRAY + " Drop");
			dropLore.add(ChatColor.GREEN + " Inventory");
			dropLore.add(ChatColor.DARK_GRAY + " Reward GUI §b§lBETA");
		}else if(dropMode == 2){
			dropLore.add(ChatColor.DARK_GRAY + " Drop");
			dropLore.add(ChatColor.DARK_GRAY + " Inventory");
			dropLore.add(ChatColor.GREEN + " Reward GUI §b§lBETA");
		}
		dropLore.add("");
		dropLore.add("§3Determines how players get the");
		dropLore.add("§3found Treasure. It can either be dropped,");
		dropLore.add("§3placed into their inventory or into a GUI.");
		dropLore.add("§3Click to toggle.");
		dropLore.add("");
		dropMeta.setLore(dropLore);
		drop.setItemMeta(dropMeta);		
		//-plugin
				int stoneMode = 0;
				
				// Maps options.plugin to 0 enabled, 1 disabled and 2 admin, falling back to 0 like
				// the other toggles.
				if(plugin.getConfig().getString("options.plugin").equalsIgnoreCase("enabled")){
					stoneMode = 0;
				}else if(plugin.getConfig().getString("options.plugin").equalsIgnoreCase("disabled")){
					stoneMode = 1;
				}else if(plugin.getConfig().getString("options.plugin").equalsIgnoreCase("admin")){
					stoneMode = 2;
				}
				ItemStack stone = new ItemStack(Material.PAPER, 1);
				ItemMeta stoneMeta = stone.getItemMeta();
				stoneMeta.setDisplayName(ChatColor.GRAY + "Plugin");
				List<String> stoneLore = new ArrayList<String>();
				stoneLore.add("");
				if(stoneMode == 0){
					stoneLore.add(ChatColor.GREEN + " Enabled");
					stoneLore.add(ChatColor.DARK_GRAY + " Disabled");
					stoneLore.add(ChatColor.DARK_GRAY + " Admin Only");
				}else if(stoneMode == 1){
					stoneLore.add(ChatColor.DARK_GRAY + " Enabled");
					stoneLore.add(ChatColor.RED + " Disabled ):");
					stoneLore.add(ChatColor.DARK_GRAY + " Admin Only");
				}else if(stoneMode == 2){
					stoneLore.add(ChatColor.DARK_GRAY + " Enabled");
					stoneLore.add(ChatColor.DARK_GRAY + " Disabled");
					stoneLore.add(ChatColor.GREEN + " Admin Only");
				}
				stoneLore.add("");
				stoneLore.add("§3Determines whether the plugin is");
				stoneLore.add("§3enabled, disabled or only enabled for admins.");
				stoneLore.add("§3Can be useful for testing. Click to toggle.");
				stoneLore.add("");
				stoneMeta.setLore(stoneLore);
				stone.setItemMeta(stoneMeta);
		//Place items in inventory
		//--top row
		i.setItem(10, modes);
		// Six of the seven setting buttons are plain PAPER stacks that differ only by display
		// name, so their slot and name are the only things that set them apart; the BOOK for
		// allowed worlds sits in the middle at slot 13.
		i.setItem(11, drop);
		i.setItem(12, log);
		i.setItem(13, allowed);
		i.setItem(14, info);
		i.setItem(15, stone);
		i.setItem(16, displayOptions);
		//-- bottom row
		i.setItem(31, close);
		//Open the inventory
		player.openInventory(i);
	}
	/**
	 * Lists the configured allowed worlds as named command-block stacks in the top rows and adds
	 * buttons to go back, add the current world and save. An empty list is repaired in the config
	 * before it is displayed.
	 */
	@SuppressWarnings("deprecation")
	public void allowedWorldsGui(Player player){
		//Make the item inventory
		String InventoryName = ChatColor.BLUE + "" + ChatColor.BOLD + "Allowed Worlds";
		// Uses the same 45-slot layout as the other list editors: entries start at slot 0, a glass
		// row covers 27 to 35, and the three buttons sit at 37, 40 and 43 in the bottom row.
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		//-- close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.RED + "Go back");
		close.setItemMeta(closeMeta);
		//-- add current world
		ItemStack save = new ItemStack(Material.COMMAND, 1);
		// The add button starts as COMMAND and is replaced by COMMAND_CHAIN whenever the version
		// text does not contain "1.8", so servers reporting 1.8 keep the plain command block.
		if(!versionString.contains("1.8")){
			save = new ItemStack(Material.COMMAND_CHAIN ,1);
		}
		ItemMeta saveMeta = save.getItemMeta();
		saveMeta.setDisplayName(ChatColor.GREEN + "Add current world");
		List<String> saveLore = new ArrayList<String>();
		saveLore.add(ChatColor.GRAY + "Add the world you are");
		saveLore.add(ChatColor.GRAY + "to the config");
		saveMeta.setLore(saveLore);
		save.setItemMeta(saveMeta);
		//-- save and close
		ItemStack saveClose = new ItemStack(Material.CHEST, 1);
		ItemMeta saveCloseMeta = saveClose.getItemMeta();
		saveCloseMeta.setDisplayName(ChatColor.GREEN + "Save");
		List<String> saveCloseLore = new ArrayList<String>();
		saveCloseLore.add(ChatColor.GRAY + "Save the list of world ");
		saveCloseLore.add(ChatColor.GRAY + "to the config");
		saveCloseMeta.setLore(saveCloseLore);
		saveClose.setItemMeta(saveCloseMeta);		
		//Place items in inventory
		//--place list of worlds
		List<String> blockList = plugin.getConfig().getStringList("options.allowed-worlds");
		// An empty list is replaced by a single entry, "world", which is written back to the
		// config and saved to disk before display, and the player is told about the repair; the
		// loop below then shows that one entry.
		if(blockList.isEmpty()){
			//Fix the empty list
			blockList.add(0, "world");
			plugin.getConfig().set("options.allowed-worlds", blockList);
			plugin.saveConfig();
			player.sendMessage(fixPrefix + "§aFixed empty list allowed worlds in options.");
		}
		int size = blockList.size();
		// Each world name becomes a COMMAND stack whose display name is the world name, placed
		// from slot 0 in list order, so the slot index equals the list index.
		for(int x = 0; x < size; x++){
			ItemStack allowedBlock = new ItemStack(Material.COMMAND);
			ItemMeta allowedMeta = allowedBlock.getItemMeta();
			allowedMeta.setDisplayName(blockList.get(x));
			allowedBlock.setItemMeta(allowedMeta);
			i.setItem(x, allowedBlock);
		}
		//--glass
		ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta glassMeta = redGlass.getItemMeta();
		glassMeta.setDisplayName(" ");
		redGlass.setItemMeta(glassMeta);
		for(int x = 27; x < 36; x++){
			i.setItem(x, redGlass);
		}
		//-- close
		i.setItem(37, close);
		//-- add current world	
		i.setItem(40, save);
		//-- save and close
		i.setItem(43, saveClose);
		//Open the inventory
		player.openInventory(i);
	}
	/**
	 * Shows one stack per treasure type, built from its GUI-display settings, with lore
	 * summarising chance, treasure count and five feature flags, plus buttons for a new type and
	 * for attribute mode. A broken display item stops the build with an error message and no menu.
	 */
	@SuppressWarnings("deprecation")
	public void treasuresGui(Player player){
		// Reloading first makes the menu reflect the file on disk; any config change held only in
		// memory is discarded at this point.
		plugin.reloadConfig();
		//Make the item inventory
		String InventoryName = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Treasure Types";
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		//-- close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_RED + "Go back");
		close.setItemMeta(closeMeta);
		
		//-Place treasure items
		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
		int place = 0;
		for(String d:treasures){
			String path = "treasure-types." + d + ".GUI-display.";
			String itemString = plugin.getConfig().getString(path + "item");
			// A missing item key sends two error lines and returns before openInventory, so the
			// player sees no menu and the types after this one are never checked.
			if(itemString == null){
				message(player, "&cERROR: GUI display item for " + d + " is not valid!");
				message(player, "&cError at StoneTreasures config, Treasure Type &4" + d + ", GUI-Display");
				return;
			}
			Material typeMat = Material.APPLE;
			int typeDamage = 0;
			// A colon separates material and damage, so "WOOL:5" gives WOOL with damage 5. The
			// part after the colon goes through parseInt, so a non-numeric value throws
			// NumberFormatException instead of producing a chat message.
			if(itemString.contains(":")){
				String[] args = itemString.split(":");
				typeMat = Material.getMaterial(args[0]);
				typeDamage = Integer.parseInt(args[1]);
				if(typeMat == null){
					message(player, "&cERROR: Item cannot be " + args[0]);
					message(player, "&cError at StoneTreasures config, &4" + d + ", GUI-Display");
					return;
				}
			}else{
				// Without a colon the whole string is the material name and the damage stays 0;
				// getMaterial needs the exact constant name, so "DIAMOND" resolves where "diamond"
				// does not.
				typeMat = Material.getMaterial(plugin.getConfig().getString(path + "item"));
			}
			// Catches an unknown name from the no-colon branch; the colon branch has already
			// checked its own result above.
			if(typeMat == null){
				message(player, "&cERROR: Item cannot be " + itemString);
				message(player, "&cError at StoneTreasures config, Treasure Type &4" + d + ", GUI-Display");
				return;
			}
			// The damage is cast to short, so a value outside the short range wraps; for example
			// 40000 becomes -25536.
			ItemStack type = new ItemStack(typeMat, 1 , (short) typeDamage);
			ItemMeta typeMeta = type.getItemMeta();
			String name = plugin.getConfig().getString(path + "name");
			// The display name is optional, and without it the stack keeps its default material
			// name. Its & codes are translated, so a configured "&6Common" shows as coloured text.
			if(name != null){
				typeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			}
			List<String> lore = new ArrayList<String>();
			// getDouble yields 0.0 for a missing key, and the value is printed with Double's own
			// formatting, so 5 in the config shows as "Chance: 5.0%".
			lore.add("§6Chance: §c" + plugin.getConfig().getDouble("treasure-types." + d +".percent-chance") +"%");
			// Counts the direct children of the type's treasures section; a type without that
			// section makes getConfigurationSection return null and this line throw.
			int treasureSize = plugin.getConfig().getConfigurationSection("treasure-types." + d + ".treasures").getKeys(false).size();
			lore.add("§6Treasures: §c" + treasureSize);
			lore.add("");
			// Each flag is read with getBoolean, so a missing key shows as Disabled.
			if(plugin.getConfig().getBoolean("treasure-types." + d + ".broadcast.enabled")){
				lore.add("§6Broadcast > §aEnabled");
			}else{
				lore.add("§6Broadcast > §cDisabled");
			}
			if(plugin.getConfig().getBoolean("treasure-types." + d + ".particle.enabled")){
				lore.add("§6Particle > §aEnabled");
			}else{
				lore.add("§6Particle > §cDisabled");
			}
			if(plugin.getConfig().getBoolean("treasure-types." + d + ".playsound.enabled")){
				lore.add("§6Sound > §aEnabled");
			}else{
				lore.add("§6Sound > §cDisabled");
			}
			if(plugin.getConfig().getBoolean("treasure-types." + d + ".message.enabled")){
				lore.add("§6Messages > §aEnabled");
			}else{
				lore.add("§6Messages > §cDisabled");
			}
			if(plugin.getConfig().getBoolean("treasure-types." + d + ".allow-curses")){
				lore.add("§6Curses > §aEnabled");
			}else{
				lore.add("§6Curses > §cDisabled");
			}

			typeMeta.setLore(lore);
			type.setItemMeta(typeMeta);
			// place advances once per type, so the first type lands in slot 0, the second in slot
			// 1, and so on.
			i.setItem(place, type);
			place++;
		}
		
		//-- new treasure type
		ItemStack newTreasure = new ItemStack(Material.PAPER, 1);
		ItemMeta newMeta = newTreasure.getItemMeta();
		newMeta.setDisplayName("§eNew Treasure Type");
		List<String> newLore = new ArrayList<String>();
		newLore.add(ChatColor.GRAY + "Click to create a new ");
		newLore.add(ChatColor.GRAY + "treasure type!");
		newMeta.setLore(newLore);
		newTreasure.setItemMeta(newMeta);
		//-- attribute mode
		ItemStack attributes = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta attriMeta = attributes.getItemMeta();
		attriMeta.setDisplayName(ChatColor.DARK_PURPLE + "Attribute Mode");
		List<String> attriLore = new ArrayList<String>();
		attriLore.add(ChatColor.GRAY + "Click to edit the name, lore,");
		attriLore.add(ChatColor.GRAY + "enchants and more of a specific item");
		attriMeta.setLore(attriLore);
		attributes.setItemMeta(attriMeta);
		
		// The same divider row and bottom buttons at 37, 40 and 43 as the other list menus, with
		// the door at 37.
		ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta glassMeta = redGlass.getItemMeta();
		glassMeta.setDisplayName(" ");
		redGlass.setItemMeta(glassMeta);
		for(int x = 27; x < 36; x++){
			i.setItem(x, redGlass);
		}
		//-- close
		i.setItem(37, close);
		//-- new treasure type	
		i.setItem(40, newTreasure);
		//-- attribute mode
		i.setItem(43, attributes);
		//Open the inventory
		player.openInventory(i);
	}
	
	/**
	 * Shows the calling player's pending rewards, stored under rewards.<uuid> as "type:number"
	 * strings, across the top four rows. Each entry's slot equals its list index, and only item
	 * treasures get a stack built; other types leave the background glass in their slot.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void rewardsGui(Player player){
		// Reloaded so that rewards written to disk since the last load are shown.
		plugin.reloadConfig();
		//Make the item inventory
		String InventoryName = "§8" + player.getName() + ": Rewards";
		// The title embeds the player's name, so each player's reward view carries its own title.
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta glassMeta = redGlass.getItemMeta();
		glassMeta.setDisplayName(" ");
		redGlass.setItemMeta(glassMeta);
		// All four upper rows (slots 0 to 35) start as glass, so a reward that does not become an
		// item stack still shows glass in its slot.
		for(int x = 0; x < 36; x++){
			i.setItem(x, redGlass);
		}
		//-- close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_RED + "Go back");
		close.setItemMeta(closeMeta);
		i.setItem(40, close);
		
		UUID uuid = player.getUniqueId();
		if(plugin.getConfig().getStringList("rewards." + uuid) == null){
			player.openInventory(i);
			return;
		}
		// The list index doubles as the slot: the third reward string goes to slot 2. The close
		// door sits at 40 in the bottom row.
		List<String> reward = plugin.getConfig().getStringList("rewards." + uuid);
		
				for(int y = 0; y < reward.size(); y++){
					String s = reward.get(y);
					// Splits a string such as "common:4" into type "common" and number 4, giving
					// the path treasure-types.common.treasures.4. The second part must exist and
					// be numeric, because w[1] goes straight into parseInt.
					String[] w = s.split(":");
						if(w.length == 0){
						message(player, "&cError: Format for rewards is: 'loot type:number'. This is not the case. Please contact an admin with this message!");
						return;
						}
						String lootType  = w[0];
						int loc = Integer.parseInt(w[1]);
						String path = "treasure-types." + lootType + ".treasures." + loc + ".";
					
							// A reward pointing at a treasure that no longer has a type sends an
							// error and returns before the menu opens.
							if(plugin.getConfig().getString(path + "type") == null){
								message(player, "&cERROR: One of the Treasures in your rewards got removed from the plugin. Contact an admin with this message and see if they can either add it again or give you a different treasure.");
								return;
							}
							//Only item treasures are shown here
							if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("item")){
								//Get item string and material
								String Item = plugin.getConfig().getString(path + "item");
								// The item string is either "MATERIAL" or "MATERIAL:damage", as
								// for the type display item in treasuresGui; here the damage part
								// goes through Integer.valueOf.
								Material mat = Material.WOOL;
								int damage = 0;
								if(Item.contains(":")){
									String[] ww = Item.split(":");
									mat = Material.getMaterial(ww[0]);
									damage = Integer.valueOf(ww[1]);
								}else{
									mat = Material.getMaterial(plugin.getConfig().getString(path + "item"));
								}
								// Unlike treasuresGui, an unknown material does not stop the menu;
								// it falls back to AIR so the remaining rewards are still built.
								if(mat == null){
									mat = Material.AIR;
								}
								//make item ItemStack
								int amount = plugin.getConfig().getInt(path + "amount");
								if(amount == 0){
									amount = 1;
								}
								ItemStack item = new ItemStack(mat, amount, (short) damage);
								ItemMeta Meta = item.getItemMeta();
								//add name
								String name = plugin.getConfig().getString(path + "name");
								// The getString test means only a key that is actually present
								// counts. On version text containing "1.8" the flag is set through
								// the spigot() meta, and only when the text also contains
								// "Spigot"; every other version uses ItemMeta.setUnbreakable.
								if(plugin.getConfig().getString(path + "unbreakable") != null && plugin.getConfig().getBoolean(path + "unbreakable")){
									if(!versionString.contains("1.8")){
										Meta.setUnbreakable(true);
									}else if(versionString.contains("Spigot")){
										Meta.spigot().setUnbreakable(true);
									}
								}
								if(name != null){//Add color
									name = ChatColor.translateAlternateColorCodes('&', name);
									Meta.setDisplayName(name);
								}
								//Add lore, make the lore modifyable
								List<String> randomEnchants = new ArrayList<String>();
								// randomEnchants collects readable lines for entries that are not
								// applied as real enchantments, such as random ones; these lines
								// are placed above the configured lore.
								List<String> realLore = plugin.getConfig().getStringList(path + "lore");
								List<String> ColoredLore = new ArrayList<String>();
								// enchantInt is shared across items and across menus, so it is
								// cleared here; without this, a stack would also receive the
								// enchantments of the item built before it.
								enchantInt.clear();
								List<String> enchants = plugin.getConfig().getStringList(path + "enchants");
								if(enchants != null){
									for(String single : enchants){
										// Six shapes are handled: "random" becomes a "Random"
										// line; any other single word, such as "DIG_SPEED", sends
										// a missing-level error and is skipped; "random:random"
										// becomes "Random"; "random:3" becomes "Random III";
										// "DIG_SPEED:random" becomes "DIG_SPEED random"; and
										// "DIG_SPEED:5" becomes a real enchantment at level 5.
										String[] ss = single.split(":");
										if(ss.length == 1){
											if(ss[0].equalsIgnoreCase("random")){
												randomEnchants.add(ChatColor.GRAY + "Random");
												continue;
											}
											// The error identifies the entry by loot type and by
											// its index y in the reward list.
											player.sendMessage(ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in the config! "
													 + " (" + lootType + ", treasure " + y + ")");
											continue;
										}
										if(ss[0].equalsIgnoreCase("random")){
											if(ss[1].equalsIgnoreCase("random")){
												randomEnchants.add(ChatColor.GRAY + "Random");
												continue;
											}
											// Levels 1 to 12 are written as Roman numerals and any
											// other number in decimal, so "random:4" gives "Random
											// IV" and "random:20" gives "Random 20"; a non-numeric
											// level throws NumberFormatException.
											int arabic = Integer.parseInt(ss[1]);
											String roman = "I";
											if(arabic == 1){
												roman = "I";
											}else if(arabic == 2){
												roman = "II";
											}else if(arabic == 3){
												roman = "III";
											}else if(arabic == 4){
												roman = "IV";
											}else if(arabic == 5){
												roman = "V";
											}else if(arabic == 6){
												roman = "VI";
											}else if(arabic == 7){
												roman = "VII";
											}else if(arabic == 8){
												roman = "VIII";
											}else if(arabic == 9){
												roman = "IX";
											}else if(arabic == 10){
												roman = "X";
											}else if(arabic == 11){
												roman = "XI";
											}else if(arabic == 12){
												roman = "XII";
											}else{roman = Integer.toString(arabic);}
											randomEnchants.add(ChatColor.GRAY + "Random " + roman);
											continue;
										}
										//Check for random level
										if(ss[1].equalsIgnoreCase("random")){
											// A named enchantment with a random level is only
											// listed, using the raw constant name as written in
											// the config.
											randomEnchants.add(ChatColor.GRAY + ss[0] + " random");
											continue;
										}
										//Add the enchant and level to the HashMap
										if(Enchantment.getByName(ss[0]) != null){//Skip a name that is no enchantment of this server
											// getByName takes constant names such as "DURABILITY";
											// if the same enchantment appears twice, put keeps the
											// later level.
											enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
										}
									}
									// A spacer line is added only when random lines exist,
									// separating them from the configured lore.
									if(!randomEnchants.isEmpty()){
										randomEnchants.add(" ");
									}
									
									//Add to the rest
									List<String> Lore = new ArrayList<String>(randomEnchants);
									// The final order is random lines, spacer, then configured
									// lore; each line then has its & codes translated.
									Lore.addAll(realLore);
									//For each lore, translate the color codes
									if(Lore != null){
										for(String st:Lore){
											ColoredLore.add(ChatColor.translateAlternateColorCodes('&', st));
										}
										if(Meta != null){
											Meta.setLore(ColoredLore);
										}
									}

									item.setItemMeta(Meta);
									// addUnsafeEnchantments skips level and item-type limits, so
									// "DAMAGE_ALL:10" on a stick is applied as written. It reads
									// enchantInt at this moment, which is why the next item can
									// clear the map right afterwards.
									item.addUnsafeEnchantments(enchantInt);
								}
								// Slot y is the reward's index in the player's list.
								i.setItem(y, item);
							}
						
					
				}
				
		//Open the inventory
		player.openInventory(i);
	}
	
	/**
	 * Shows every numbered treasure of one type as a preview stack in the top three rows, with
	 * cancel, save and save-and-quit buttons below. The inventory is opened before the treasures
	 * are added, and the entries are then placed into that same open inventory.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void editTreasuresGUI(Player player, String current){
		//run to fill the enchant lists
		addEnchants();
		//Make the item inventory
		String InventoryName = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.name") + " Treasures";
		// The title is the type's display name plus " Treasures" with & codes translated; a
		// missing name makes the concatenation produce "null Treasures".
		InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		//-- close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_RED + "Cancel/Go back");
		close.setItemMeta(closeMeta);
		//-- save
		ItemStack save = new ItemStack(Material.PAPER, 1);
		ItemMeta saveMeta = save.getItemMeta();
		saveMeta.setDisplayName(ChatColor.GREEN + "Save");
		List<String> saveLore = new ArrayList<String>();
		saveLore.add(ChatColor.GRAY + "Save without leaving");
		saveMeta.setLore(saveLore);
		save.setItemMeta(saveMeta);
		//-- save and close
		ItemStack saveClose = new ItemStack(Material.CHEST, 1);
		ItemMeta saveCloseMeta = saveClose.getItemMeta();
		saveCloseMeta.setDisplayName(ChatColor.GREEN + "Save and Quit");
		List<String> saveCloseLore = new ArrayList<String>();
		saveCloseLore.add(ChatColor.GRAY + "Save and go back");
		saveCloseLore.add(ChatColor.GRAY + "to the treasure types");
		saveCloseMeta.setLore(saveCloseLore);
		saveClose.setItemMeta(saveCloseMeta);
		
		ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta glassMeta = redGlass.getItemMeta();
		glassMeta.setDisplayName(" ");
		redGlass.setItemMeta(glassMeta);
		for(int x = 27; x < 36; x++){
			i.setItem(x, redGlass);
		}
		//-- close
		i.setItem(37, close);
		//-- save
		i.setItem(40, save);
		//-- save and close
		i.setItem(43, saveClose);
		//Open the inventory
		player.openInventory(i);	
		//Get the treasures
		int commonSum = plugin.getConfig().getConfigurationSection("treasure-types." + current + ".treasures").getKeys(false).size();
		// The top three rows hold 27 slots (0 to 26), so a type with more entries is refused with
		// a message; because the inventory is already open, the player is left with only the
		// divider and buttons.
		if(commonSum > 27){
			player.sendMessage(ChatColor.RED + "ERROR: Total amount of treasures can not exceed 27! Contact the developer if "
					 + "you think this is not enough!");
			return;
		}
		// Adding 1 turns the exclusive loop bound into an inclusive one: with 3 treasures x runs
		// 1, 2, 3. Entries are looked up by number, so the keys must run from 1 to n; a missing
		// number yields a null type and the equalsIgnoreCase call throws.
		commonSum = commonSum + 1;
		for(int x = 1; x < commonSum; x++){
			String path = "treasure-types." + current + ".treasures." + x + ".";
			//Build the display item depending on the type
				if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("item")){
					//Get item string and material
					String Item = plugin.getConfig().getString(path + "item");
					// The preview is built the same way as in rewardsGui: material and optional
					// damage from the item string, amount defaulting to 1, optional name,
					// unbreakable flag, parsed enchantments and lore.
					Material mat = Material.WOOL;
					int damage = 0;
					if(Item.contains(":")){
						String[] w = Item.split(":");
						mat = Material.getMaterial(w[0]);
						damage = Integer.valueOf(w[1]);
					}else{
						mat = Material.getMaterial(plugin.getConfig().getString(path + "item"));
					}
					if(mat == null){
						mat = Material.AIR;
					}
					//make item ItemStack
					int amount = plugin.getConfig().getInt(path + "amount");
					if(amount == 0){
						amount = 1;
					}
					ItemStack item = new ItemStack(mat, amount, (short) damage);
					ItemMeta Meta = item.getItemMeta();
					//add name
					String name = plugin.getConfig().getString(path + "name");
					if(plugin.getConfig().getString(path + "unbreakable") != null && plugin.getConfig().getBoolean(path + "unbreakable")){
						if(!versionString.contains("1.8")){
							Meta.setUnbreakable(true);
						}else if(versionString.contains("Spigot")){
							Meta.spigot().setUnbreakable(true);
						}
					}
					if(name != null){//Add color
						name = ChatColor.translateAlternateColorCodes('&', name);
						Meta.setDisplayName(name);
					}
					//Add lore, make the lore modifyable
					List<String> randomEnchants = new ArrayList<String>();
					List<String> realLore = plugin.getConfig().getStringList(path + "lore");
					List<String> ColoredLore = new ArrayList<String>();
					// Cleared per treasure so one entry's enchantments never carry over into the
					// next preview.
					enchantInt.clear();
					List<String> enchants = plugin.getConfig().getStringList(path + "enchants");
					if(enchants != null){
						for(String single : enchants){
							String[] ss = single.split(":");
							if(ss.length == 1){
								if(ss[0].equalsIgnoreCase("random")){
									randomEnchants.add(ChatColor.GRAY + "Random");
									continue;
								}
								player.sendMessage(ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in the config! "
										 + " (" + current + ", treasure " + x + ")");
								// Here the error identifies the entry by type name and treasure
								// number x.
								continue;
							}
							if(ss[0].equalsIgnoreCase("random")){
								if(ss[1].equalsIgnoreCase("random")){
									randomEnchants.add(ChatColor.GRAY + "Random");
									continue;
								}
								int arabic = Integer.parseInt(ss[1]);
								String roman = "I";
								if(arabic == 1){
									roman = "I";
								}else if(arabic == 2){
									roman = "II";
								}else if(arabic == 3){
									roman = "III";
								}else if(arabic == 4){
									roman = "IV";
								}else if(arabic == 5){
									roman = "V";
								}else if(arabic == 6){
									roman = "VI";
								}else if(arabic == 7){
									roman = "VII";
								}else if(arabic == 8){
									roman = "VIII";
								}else if(arabic == 9){
									roman = "IX";
								}else if(arabic == 10){
									roman = "X";
								}else if(arabic == 11){
									roman = "XI";
								}else if(arabic == 12){
									roman = "XII";
								}else{roman = Integer.toString(arabic);}
								randomEnchants.add(ChatColor.GRAY + "Random " + roman);
								continue;
							}
							//Check for random level
							if(ss[1].equalsIgnoreCase("random")){
								randomEnchants.add(ChatColor.GRAY + ss[0] + " random");
								continue;
							}
							//Add the enchant and level to the HashMap
							if(Enchantment.getByName(ss[0]) != null){//Skip a name that is no enchantment of this server
								enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
							}
						}
						if(!randomEnchants.isEmpty()){
							// The spacer here is an empty string, while rewardsGui and
							// displayRewardsGUI use a single space; both appear as a blank lore
							// line.
							randomEnchants.add("");
						}
						
						//Add to the rest
						List<String> Lore = new ArrayList<String>(randomEnchants);
						Lore.addAll(realLore);
						//For each lore, translate the color codes
						if(Lore != null){
							for(String s:Lore){
								ColoredLore.add(ChatColor.translateAlternateColorCodes('&', s));
							}
							if(Meta != null){
								Meta.setLore(ColoredLore);
							}
						}

						item.setItemMeta(Meta);
						item.addUnsafeEnchantments(enchantInt);
					}
					// Treasure numbers start at 1, so entry x goes to slot x - 1.
					i.setItem(x - 1, item);		
				}else if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("command")){
					//Create item command
					Material mat = Material.PAPER;
					// A command treasure is shown as PAPER titled "Command:" with the command text
					// as its only lore line, coloured gray and without & translation.
					ItemStack item = new ItemStack(mat);
					ItemMeta itemMeta = item.getItemMeta();
					itemMeta.setDisplayName(ChatColor.DARK_GRAY + "Command:");
					List<String> Lore = new ArrayList<String>();
					Lore.add(ChatColor.GRAY + plugin.getConfig().getString("treasure-types." + current + ".treasures." + x + ".command"));
					itemMeta.setLore(Lore);
					item.setItemMeta(itemMeta);
					i.setItem(x - 1, item);
				}
				else if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("command-list")){
						//Create item command list
						Material mat = Material.PAPER;
						// A command-list treasure lists each command as one gray lore line, in
						// config order.
						ItemStack item = new ItemStack(mat);
						ItemMeta itemMeta = item.getItemMeta();
						itemMeta.setDisplayName(ChatColor.DARK_GRAY + "Command-List:");
						List<String> Lore = new ArrayList<String>();
						List<String> commands = plugin.getConfig().getStringList("treasure-types." + current + ".treasures." + x + ".commands");
						int size = commands.size();
						for(int xx = 0; xx < size; xx++){
							String command = commands.get(xx);
							Lore.add(ChatColor.GRAY + command);
						}
						itemMeta.setLore(Lore);
						item.setItemMeta(itemMeta);
						i.setItem(x - 1, item);
				}else if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("effect")){
					//create item for effect
					Material mat = Material.POTION;
					// An effect treasure is shown as a POTION whose lore reports the effect,
					// amplifier, duration and particles-disabled values; getInt shows 0 for a
					// missing number and getString shows "null" for a missing string.
					ItemStack item = new ItemStack(mat);
					ItemMeta itemMeta = item.getItemMeta();
					itemMeta.setDisplayName(ChatColor.DARK_PURPLE + "Effect:");
					itemMeta.setLore(null);
					List<String> Lore = new ArrayList<String>();
					Lore.add("§8Effect: §7" + plugin.getConfig().getString("treasure-types." + current + ".treasures." + x + ".effect"));
					Lore.add("§8Amplifier: §7" + plugin.getConfig().getInt("treasure-types." + current + ".treasures." + x + ".amplifier"));
					Lore.add("§8Duration: §7" + plugin.getConfig().getInt("treasure-types." + current + ".treasures." + x + ".duration"));
					Lore.add("§8Particles Disabled: §7" + plugin.getConfig().getString("treasure-types." + current + ".treasures." + x + ".particles-disabled"));
					itemMeta.setLore(Lore);
					item.setItemMeta(itemMeta);
					i.setItem(x - 1, item);
				}else{
					// Any other type stops the loop after two error lines, so later entries are
					// not placed while earlier ones stay in the open inventory.
					player.sendMessage(ChatColor.RED + "Error: the type specified can only be 'command', 'command-list' or 'item', not " + ChatColor.GOLD 
					+ plugin.getConfig().getString(path + "type"));
				player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + current + ", treasure " + x);
				return;
				}
			
		}
	}
	
	/**
	 * Builds the per-type settings menu: toggles for broadcast, particle, sound, message and
	 * allow-curses, each showing its state through the block's data value, plus buttons for
	 * chance, treasures, allowed blocks, display edit, removal and going back.
	 */
	@SuppressWarnings("deprecation")
	public void treasureOptions(Player player, String current){
		//Make the item inventory
		String InventoryName = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.name") + " Options";
		// The title is the type's display name plus " Options", with & codes translated.
		InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		
		// Version text containing "1.12" uses CONCRETE and anything else WOOL; both branches use
		// data 13 for an enabled flag and 14 for a disabled one, matching the set-to-green and
		// set-to-red markers.
		if(versionString.contains("1.12")){
			ItemStack broadcast = new ItemStack(Material.CONCRETE, 1);
			ItemMeta broadcastMeta = broadcast.getItemMeta();
			broadcastMeta.setDisplayName(ChatColor.GREEN + "Broadcast");
			List<String> broadcastLore = new ArrayList<String>();
			broadcastLore.add(ChatColor.GRAY + "Enable or disable broadcast");
			broadcastLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".broadcast.enabled")){//Set to green
				broadcast = new ItemStack(Material.CONCRETE, 1, (short) 13);
				broadcastLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				broadcast = new ItemStack(Material.CONCRETE, 1, (short) 14);
				broadcastLore.add(ChatColor.RED + "DISABLED");
			}
			// The meta came from the first stack, which is then thrown away; setting it on the
			// replacement carries the name and lore across, so the first stack only serves as a
			// source of meta.
			broadcastMeta.setLore(broadcastLore);
			broadcast.setItemMeta(broadcastMeta);
			// Broadcast, particle and sound sit at 11, 12 and 13, with message and curses below
			// them at 20 and 21.
			i.setItem(11, broadcast);
		}else{
			ItemStack broadcast = new ItemStack(Material.WOOL, 1);
			ItemMeta broadcastMeta = broadcast.getItemMeta();
			broadcastMeta.setDisplayName(ChatColor.GREEN + "Broadcast");
			List<String> broadcastLore = new ArrayList<String>();
			broadcastLore.add(ChatColor.GRAY + "Enable or disable broadcast");
			broadcastLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".broadcast.enabled")){//Set to green
				broadcast = new ItemStack(Material.WOOL, 1, (short) 13);
				broadcastLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				broadcast = new ItemStack(Material.WOOL, 1, (short) 14);
				broadcastLore.add(ChatColor.RED + "DISABLED");
			}
			broadcastMeta.setLore(broadcastLore);
			broadcast.setItemMeta(broadcastMeta);
			i.setItem(11, broadcast);
		}
		if(versionString.contains("1.12")){
			ItemStack sound = new ItemStack(Material.CONCRETE, 1);
			ItemMeta soundMeta = sound.getItemMeta();
			soundMeta.setDisplayName(ChatColor.GREEN + "Sound");
			List<String> soundLore = new ArrayList<String>();
			soundLore.add(ChatColor.GRAY + "Enable or disable sound");
			soundLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".playsound.enabled")){//Set to green
				sound = new ItemStack(Material.CONCRETE, 1, (short) 13);
				soundLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				sound = new ItemStack(Material.CONCRETE, 1, (short) 14);
				soundLore.add(ChatColor.RED + "DISABLED");
			}
			soundMeta.setLore(soundLore);
			sound.setItemMeta(soundMeta);
			i.setItem(13, sound);
		}else{
			ItemStack sound = new ItemStack(Material.WOOL, 1);
			ItemMeta soundMeta = sound.getItemMeta();
			soundMeta.setDisplayName(ChatColor.GREEN + "Sound");
			List<String> soundLore = new ArrayList<String>();
			soundLore.add(ChatColor.GRAY + "Enable or disable sound");
			soundLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".playsound.enabled")){//Set to green
				sound = new ItemStack(Material.WOOL, 1, (short) 13);
				soundLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				sound = new ItemStack(Material.WOOL, 1, (short) 14);
				soundLore.add(ChatColor.RED + "DISABLED");
			}
			soundMeta.setLore(soundLore);
			sound.setItemMeta(soundMeta);
			i.setItem(13, sound);
			
		}
		if(versionString.contains("1.12")){
			//Make new Messages Item
			ItemStack messages = new ItemStack(Material.CONCRETE, 1);
			ItemMeta messagesMeta = messages.getItemMeta();
			messagesMeta.setDisplayName(ChatColor.GREEN + "Message");
			List<String> messagesLore = new ArrayList<String>();
			messagesLore.add(ChatColor.GRAY + "Enable or disable message");
			messagesLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".message.enabled")){//Set to green
				messages = new ItemStack(Material.CONCRETE, 1, (short) 13);
				messagesLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				messages = new ItemStack(Material.CONCRETE, 1, (short) 14);
				messagesLore.add(ChatColor.RED + "DISABLED");
			}
			messagesMeta.setLore(messagesLore);
			messages.setItemMeta(messagesMeta);
			i.setItem(20, messages);
			
		}else{
			//Make new Messages Item
			ItemStack messages = new ItemStack(Material.WOOL, 1);
			ItemMeta messagesMeta = messages.getItemMeta();
			messagesMeta.setDisplayName(ChatColor.GREEN + "Message");
			List<String> messagesLore = new ArrayList<String>();
			messagesLore.add(ChatColor.GRAY + "Enable or disable message");
			messagesLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".message.enabled")){//Set to green
				messages = new ItemStack(Material.WOOL, 1, (short) 13);
				messagesLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				messages = new ItemStack(Material.WOOL, 1, (short) 14);
				messagesLore.add(ChatColor.RED + "DISABLED");
			}
			messagesMeta.setLore(messagesLore);
			messages.setItemMeta(messagesMeta);
			i.setItem(20, messages);
		}
		if(versionString.contains("1.12")){
			ItemStack particle = new ItemStack(Material.CONCRETE, 1);
			ItemMeta soundMeta = particle.getItemMeta();
			soundMeta.setDisplayName(ChatColor.GREEN + "Particle");
			List<String> soundLore = new ArrayList<String>();
			soundLore.add(ChatColor.GRAY + "Enable or disable particle effect");
			soundLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".particle.enabled")){//Set to green
				particle = new ItemStack(Material.CONCRETE, 1, (short) 13);
				soundLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				particle = new ItemStack(Material.CONCRETE, 1, (short) 14);
				soundLore.add(ChatColor.RED + "DISABLED");
			}
			soundMeta.setLore(soundLore);
			particle.setItemMeta(soundMeta);
			i.setItem(12, particle);		
		}else{
			ItemStack particle = new ItemStack(Material.WOOL, 1);
			ItemMeta soundMeta = particle.getItemMeta();
			soundMeta.setDisplayName(ChatColor.GREEN + "Particle");
			List<String> soundLore = new ArrayList<String>();
			soundLore.add(ChatColor.GRAY + "Enable or disable particle effect");
			soundLore.add(ChatColor.GRAY + "for " + current + " treasures");
			//item data check
			if(plugin.getConfig().getBoolean("treasure-types." + current + ".particle.enabled")){//Set to green
				particle = new ItemStack(Material.WOOL, 1, (short) 13);
				soundLore.add(ChatColor.GREEN + "ENABLED");
			}else{//set to red
				particle = new ItemStack(Material.WOOL, 1, (short) 14);
				soundLore.add(ChatColor.RED + "DISABLED");
			}
			soundMeta.setLore(soundLore);
			particle.setItemMeta(soundMeta);
			i.setItem(12, particle);		
		}
		//-- allow curses
			Boolean enabled = plugin.getConfig().getBoolean("treasure-types." + current + ".allow-curses");
			ItemStack curses = new ItemStack(Material.WOOL, 1);
			ItemMeta cursesMeta = curses.getItemMeta();
			cursesMeta.setDisplayName(ChatColor.GREEN + "Allow Curses");
			List<String> cursesLore = new ArrayList<String>();
			cursesLore.add("§7Determines whether or not random");
			cursesLore.add("§7enchants can include curses.");
			cursesLore.add("§7Click to toggle.");
			if(enabled){
				if(versionString.contains("1.12")){
					curses = new ItemStack(Material.CONCRETE, 1, (short) 13);
				}else{
					curses = new ItemStack(Material.WOOL, 1, (short) 13);
				}
				cursesLore.add("§aENABLED");
			}else{
				if(versionString.contains("1.12")){
					curses = new ItemStack(Material.CONCRETE, 1, (short) 14);
				}else{
					curses = new ItemStack(Material.WOOL, 1, (short) 14);
				}
				cursesLore.add("§cDISABLED");
			}
			cursesMeta.setLore(cursesLore);
			curses.setItemMeta(cursesMeta);
			i.setItem(21, curses);
		
		
		//-- edit treasures
		ItemStack type = new ItemStack(Material.GOLD_INGOT, 1);
		ItemMeta typeMeta = type.getItemMeta();
		typeMeta.setDisplayName(ChatColor.YELLOW + "Edit Treasures");
		List<String> typeLore = new ArrayList<String>();
		typeLore.add(ChatColor.GRAY + "Edit the treasures players ");
		typeLore.add(ChatColor.GRAY + "can get whenever they recieve a ");
		typeLore.add(ChatColor.GRAY + current + " treasure ");
		typeMeta.setLore(typeLore);
		type.setItemMeta(typeMeta);
		//--Get chance for lore
		double chanceInt = plugin.getConfig().getDouble("treasure-types." + current + ".percent-chance");
		//-- edit the chance
			ItemStack chance = new ItemStack(Material.DOUBLE_PLANT, 1);
			ItemMeta chanceMeta = chance.getItemMeta();
			chanceMeta.setDisplayName(ChatColor.GOLD + "Edit Chance");
			List<String> chanceLore = new ArrayList<String>();
			chanceLore.add(ChatColor.GRAY + "Edit the chance players have");
			chanceLore.add(ChatColor.GRAY + "to get a " + current + " treasures");
			chanceLore.add(ChatColor.GRAY + "when mining");			
			chanceLore.add(ChatColor.GRAY + "Currently: " + ChatColor.GOLD + Double.toString(chanceInt) + ChatColor.GRAY + "%");
			chanceMeta.setLore(chanceLore);
			chance.setItemMeta(chanceMeta);
	
			//-- edit allowed blocks
					ItemStack blocks = new ItemStack(Material.GRASS, 1);
					ItemMeta blocksMeta = blocks.getItemMeta();
					blocksMeta.setDisplayName(ChatColor.GOLD + "Edit allowed blocks");
					List<String> blocksLore = new ArrayList<String>();
					blocksLore.add(ChatColor.GRAY + "Edit the list of blocks");
					blocksLore.add(ChatColor.GRAY + "that can result in " + current + " treasures");
					blocksLore.add(ChatColor.GRAY + "when mined.");
					blocksMeta.setLore(blocksLore);
					blocks.setItemMeta(blocksMeta);
		//-- close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_RED + "Go Back");
		close.setItemMeta(closeMeta);
		//-- remove
		ItemStack remove = new ItemStack(Material.BARRIER, 1);
		ItemMeta removeMeta = remove.getItemMeta();
		removeMeta.setDisplayName(ChatColor.RED + "Remove " + current);
		List<String> removeLore = new ArrayList<String>();
		removeLore.add(ChatColor.GRAY + "Remove " + current + " treasure");
		removeLore.add(ChatColor.GRAY + "type. You will be prompted with a");
		removeLore.add(ChatColor.GRAY + "conformation message.");
		removeMeta.setLore(removeLore);
		remove.setItemMeta(removeMeta);		
		//-- edit display item
		ItemStack edit = new ItemStack(Material.PAPER, 1);
		ItemMeta editMeta = edit.getItemMeta();
		editMeta.setDisplayName(ChatColor.GOLD + "Edit " + current);
		List<String> editLore = new ArrayList<String>();
		editLore.add(ChatColor.GRAY + "Edit the name and display item");
		editLore.add(ChatColor.GRAY + "of the " + current + " treasure");
		editMeta.setLore(editLore);
		edit.setItemMeta(editMeta);	
		
		//Place items in inventory
		//-- glass
		ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta glassMeta = redGlass.getItemMeta();
		glassMeta.setDisplayName(" ");
		redGlass.setItemMeta(glassMeta);
		// The divider row separates the toggles above from the back, edit and remove buttons in
		// the bottom row.
		for(int x = 27; x < 36; x++){
			i.setItem(x, redGlass);
		}
		//-- close
		i.setItem(37, close);
		//-- edit display item
		i.setItem(40, edit);
		//-- remove		
		i.setItem(43, remove);
		//-- chance, treasures and allowed blocks		
		i.setItem(9, chance);
		// Chance at 9, edit treasures at 15 and allowed blocks at 17 sit in the second row around
		// the toggles.
		i.setItem(15, type);
		i.setItem(17, blocks);
		//Open the inventory
		player.openInventory(i);
	}
	
	/**
	 * Builds a 27-slot editor for a type's display item: slot 0 holds the current item for the
	 * player to swap, slot 8 the name editor and slot 22 save and quit, with glass framing the
	 * rest.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	public void TreasureTypeOptions(Player player, String current){
		//Make the item inventory
		String InventoryName = ChatColor.GRAY + current + " GUI Options";
		Inventory i = plugin.getServer().createInventory(null, 27, InventoryName);
		//-- close
		ItemStack close = new ItemStack(Material.CHEST, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_GREEN + "Save and Quit");
		close.setItemMeta(closeMeta);	
		//name
		ItemStack edit = new ItemStack(Material.PAPER, 1);
		ItemMeta editMeta = edit.getItemMeta();
		editMeta.setDisplayName(ChatColor.GOLD + "Edit " + current);
		List<String> editLore = new ArrayList<String>();
		editLore.add(ChatColor.GRAY + "Edit the name");
		editLore.add(ChatColor.GRAY + "of the " + current + " treasure");
		editMeta.setLore(editLore);
		edit.setItemMeta(editMeta);	
		//Place items in inventory
		//-- name
		i.setItem(8, edit);
		//-- glass
		ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
		ItemMeta glassMeta = redGlass.getItemMeta();
		glassMeta.setDisplayName(" ");
		redGlass.setItemMeta(glassMeta);	
		// Panes at 1 and 7 border the item and name slots in the top row, and 9 to 17 fill the
		// middle row, leaving slots 2 to 6 empty.
		i.setItem(1, redGlass);
		i.setItem(9, redGlass);
		i.setItem(10, redGlass);
		i.setItem(11, redGlass);	
		i.setItem(12, redGlass);
		i.setItem(13, redGlass);
		i.setItem(14, redGlass);
		i.setItem(15, redGlass);
		i.setItem(16, redGlass);
		i.setItem(17, redGlass);
		i.setItem(7, redGlass);
		
		// Uses the same "MATERIAL" or "MATERIAL:damage" format as the treasures menu. A missing
		// key makes mat null and the contains call throw, and an unknown name leaves Mat null when
		// the stack is built.
		String mat = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.item");
		Material Mat = Material.WOOL;
		int dmg = 0;
		if(mat.contains(":")){
			String[] w = mat.split(":");
			Mat = Material.getMaterial(w[0]);
			dmg = Integer.valueOf(w[1]);
		}else{
			Mat = Material.getMaterial(mat);
		}
		//-- current display item
		ItemStack nowDisplay = new ItemStack(Mat, 1, (short) dmg);
		ItemMeta nowMeta = nowDisplay.getItemMeta();
		List<String> nowLore = new ArrayList<String>();
		nowLore.add(ChatColor.GRAY + "> Current Item");
		nowLore.add(ChatColor.GRAY + "> Replace this with whatever you want");
		nowLore.add(ChatColor.GRAY + "> to have as display for " + current);
		nowLore.add(ChatColor.RED + "> Name/Lore/Enchants will not be saved!");
		nowMeta.setLore(nowLore);
		nowDisplay.setItemMeta(nowMeta);
		i.setItem(0, nowDisplay);
		
		//-- close
		i.setItem(22, close);
		//Open the inventory
		player.openInventory(i);
	}
	
	/**
	 * Pages through every treasure of every type, 36 per page, as previews for players; item and
	 * command previews get chance, allowed-block and debug lines according to the options, and
	 * arrows lead to the neighbouring pages.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public void displayRewardsGUI(Player player, int page){
		//Make the item inventory
		String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Rewards Display " + page;
		Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
		//--show close
		ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName(ChatColor.DARK_RED + "Go Back");
		close.setItemMeta(closeMeta);		
		//Map a running index to "lootType:treasure number"
		Set<String> lootTypes = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
		// Flattens all types into one numbered sequence so that a page can be cut out by index
		// alone.
		HashMap<Integer, String> local = new HashMap<Integer, String>();
		int tracker = 0;
		for(String current:lootTypes){
			// Example: type "a" with 2 treasures and type "b" with 1 give local {1:"a:1", 2:"a:2",
			// 3:"b:1"}, in the order getKeys returns the types. The single-treasure branch
			// produces the same entry the loop would.
			int treasureLimit = plugin.getConfig().getConfigurationSection("treasure-types." + current + ".treasures").getKeys(false).size();
			if(treasureLimit == 1){
				tracker++;
				local.put(tracker, current + ":" + 1);
			}else{
				treasureLimit = treasureLimit + 1;
				for(int x = 1; x < treasureLimit; x++){
					tracker++;
					local.put(tracker, current + ":" + x);
				}
			}
		}
		//Would result in local having:
		//--- local[1] = <loot type>:1 ...
		int start = 1;
		// Page p covers indices (p - 1) * 36 + 1 up to p * 36, with an exclusive limit one higher:
		// page 1 gives 1 to 36 and page 2 gives 37 to 72. For page 1 the formulas would also give
		// 1 and 37, matching the defaults.
		if(page != 1){
			start = (page - 1) * 36 + 1;
		}
		int limit = 37;
		if(page != 1){
			limit = page * 36 + 1;
		}
		
		//Check for debug option
		if(debug(player)){
			// With debug on, this sends the start and the exclusive limit through the int
			// overload, then the entries at the first and last index of the page.
			message(player, start);
			message(player, limit);
			message(player, "&cStart: &6" + local.get(start));
			message(player, "&cLimit: &6" + local.get(limit - 1));
		}
		// locTracker restarts at 0 for each page, so the page's first index lands in slot 0
		// whatever the page number.
		int locTracker = 0;//Track the invetory slot
		boolean nextPage = true;
		//Set treasure	
		for(int x = start; x < limit; x++){
			String location = local.get(x);
			// A missing index means the sequence has ended, so the loop stops and no next-page
			// arrow is added.
			if(location == null){
				nextPage = false;
				break;
			}
			// Splits "a:2" into type "a" and treasure number "2"; the number stays a string and
			// goes straight into the path.
			String[] w = location.split(":");
			String lootType = w[0];
			String loc = w[1];
			
			String path = "treasure-types." + lootType + ".treasures." + loc + ".";
			
					// The item branch mirrors editTreasuresGUI and then appends the
					// option-dependent lines below.
					if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("item")){
						//Get item string and material
						String Item = plugin.getConfig().getString(path + "item");
						Material mat = Material.WOOL;
						int damage = 0;
						if(Item.contains(":")){
							String[] ww = Item.split(":");
							mat = Material.getMaterial(ww[0]);
							damage = Integer.valueOf(ww[1]);
						}else{
							mat = Material.getMaterial(plugin.getConfig().getString(path + "item"));
						}
						if(mat == null){
							mat = Material.AIR;
						}
						//make item ItemStack
						int amount = plugin.getConfig().getInt(path + "amount");
						if(amount == 0){
							amount = 1;
						}
						ItemStack item = new ItemStack(mat, amount, (short) damage);
						ItemMeta Meta = item.getItemMeta();
						//add name
						String name = plugin.getConfig().getString(path + "name");
						if(plugin.getConfig().getString(path + "unbreakable") != null && plugin.getConfig().getBoolean(path + "unbreakable")){
							if(!versionString.contains("1.8")){
								Meta.setUnbreakable(true);
							}else if(versionString.contains("Spigot")){
								Meta.spigot().setUnbreakable(true);
							}
						}
						if(name != null){//Add color
							name = ChatColor.translateAlternateColorCodes('&', name);
							Meta.setDisplayName(name);
						}
						//Add lore, make the lore modifyable
						List<String> randomEnchants = new ArrayList<String>();
						List<String> realLore = plugin.getConfig().getStringList(path + "lore");
						List<String> ColoredLore = new ArrayList<String>();
						enchantInt.clear();
						List<String> enchants = plugin.getConfig().getStringList(path + "enchants");
						if(enchants != null){
							for(String single : enchants){
								String[] ss = single.split(":");
								if(ss.length == 1){
									if(ss[0].equalsIgnoreCase("random")){
										randomEnchants.add(ChatColor.GRAY + "Random");
										continue;
									}
									player.sendMessage(ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in the config! "
											 + " (" + lootType + ", treasure " + x + ")");
									continue;
								}
								if(ss[0].equalsIgnoreCase("random")){
									if(ss[1].equalsIgnoreCase("random")){
										randomEnchants.add(ChatColor.GRAY + "Random");
										continue;
									}
									int arabic = Integer.parseInt(ss[1]);
									String roman = "I";
									if(arabic == 1){
										roman = "I";
									}else if(arabic == 2){
										roman = "II";
									}else if(arabic == 3){
										roman = "III";
									}else if(arabic == 4){
										roman = "IV";
									}else if(arabic == 5){
										roman = "V";
									}else if(arabic == 6){
										roman = "VI";
									}else if(arabic == 7){
										roman = "VII";
									}else if(arabic == 8){
										roman = "VIII";
									}else if(arabic == 9){
										roman = "IX";
									}else if(arabic == 10){
										roman = "X";
									}else if(arabic == 11){
										roman = "XI";
									}else if(arabic == 12){
										roman = "XII";
									}else{roman = Integer.toString(arabic);}
									randomEnchants.add(ChatColor.GRAY + "Random " + roman);
									continue;
								}
								//Check for random level
								if(ss[1].equalsIgnoreCase("random")){
									randomEnchants.add(ChatColor.GRAY + ss[0] + " random");
									continue;
								}
								//Add the enchant and level to the HashMap
								if(Enchantment.getByName(ss[0]) != null){//Skip a name that is no enchantment of this server
									enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
								}
							}
							if(!randomEnchants.isEmpty()){
								randomEnchants.add(" ");
							}
							
							//Add to the rest
							List<String> Lore = new ArrayList<String>(randomEnchants);
							Lore.addAll(realLore);
							
							//Add chance and allowed blocks to the lore
							if(plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("enabled")){
								Lore.add("");
								Lore.add("&6Chance: &c" + plugin.getConfig().getString("treasure-types." + lootType + ".percent-chance"));
								
							}else if(plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("admin") && player.hasPermission("stonetreasures.admin")){
								Lore.add("");
								Lore.add("&6Chance: &c" + plugin.getConfig().getString("treasure-types." + lootType + ".percent-chance"));
								
							}
							// options.display_allowed-blocks follows the same enabled and admin
							// rule, listing each allowed-block entry on its own line.
							if(plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("enabled")){
								Lore.add("");
								Lore.add("&6Allowed Blocks:");
								for(String g : plugin.getConfig().getStringList("treasure-types." + lootType + ".allowed-blocks")){
								Lore.add("&6-&c "+ g);
								}
							}else if(plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("admin") && player.hasPermission("stonetreasures.admin")){
								Lore.add("");
								Lore.add("&6Allowed Blocks:");
								for(String g : plugin.getConfig().getStringList("treasure-types." + lootType + ".allowed-blocks")){
								Lore.add("&6-&c "+ g);
								}
							}
							
							// Players on the debug list also see the type and treasure number,
							// which locates the entry in the config.
							if(debug(player)){
							Lore.add("");
							Lore.add("&c" + lootType + ":" + "&6" + loc);
							}
							
							//For each lore, translate the color codes
							if(Lore != null){
							// Translation runs after the option lines are added, so their & codes
							// become colours too.
							for(String st:Lore){
								ColoredLore.add(ChatColor.translateAlternateColorCodes('&', st));
								}
							if(Meta != null){
								Meta.setLore(ColoredLore);
								}
							}

							item.setItemMeta(Meta);
							item.addUnsafeEnchantments(enchantInt);
							}
							// Entries fill consecutive slots; locTracker moves on after the type
							// branches.
							i.setItem(locTracker, item);
						}else if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("command")){
							//Create item command
							Material mat = Material.PAPER;
							// Command previews get the same chance, allowed-block and debug lines
							// as item previews; command-list and effect previews do not.
							ItemStack item = new ItemStack(mat);
							ItemMeta itemMeta = item.getItemMeta();
							itemMeta.setDisplayName(ChatColor.DARK_GRAY + "Command:");
							List<String> Lore = new ArrayList<String>();
							Lore.add(ChatColor.GRAY + plugin.getConfig().getString("treasure-types." + lootType + ".treasures." + loc + ".command"));			
									//Add chance and allowed blocks to the lore
									List<String> ColoredLore = new ArrayList<String>();
									if(plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("enabled")){
										Lore.add("");
										Lore.add("&6Chance: &c" + plugin.getConfig().getString("treasure-types." + lootType + ".percent-chance"));
										
									}else if(plugin.getConfig().getString("options.display_chance").equalsIgnoreCase("admin") && player.hasPermission("stonetreasures.admin")){
										Lore.add("");
										Lore.add("&6Chance: &c" + plugin.getConfig().getString("treasure-types." + lootType + ".percent-chance"));
										
									}
									if(plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("enabled")){
										Lore.add("");
										Lore.add("&6Allowed Blocks:");
										for(String g : plugin.getConfig().getStringList("treasure-types." + lootType + ".allowed-blocks")){
										Lore.add("&6-&c "+ g);
										}
									}else if(plugin.getConfig().getString("options.display_allowed-blocks").equalsIgnoreCase("admin") && player.hasPermission("stonetreasures.admin")){
										Lore.add("");
										Lore.add("&6Allowed Blocks:");
										for(String g : plugin.getConfig().getStringList("treasure-types." + lootType + ".allowed-blocks")){
										Lore.add("&6-&c "+ g);
										}
									}
									
									if(debug(player)){
									Lore.add("");
									Lore.add("&c" + lootType + ":" + "&6" + loc);
									}
									
									//For each lore, translate the color codes
									if(Lore != null){
									for(String st:Lore){
										ColoredLore.add(ChatColor.translateAlternateColorCodes('&', st));
										}
									if(itemMeta != null){
										itemMeta.setLore(ColoredLore);
										}
									}
							
							item.setItemMeta(itemMeta);
							i.setItem(locTracker, item);
						}else
							if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("command-list")){
								//Create item command list
								Material mat = Material.PAPER;
								// A command-list preview shows its commands only, as gray lore
								// lines in config order.
								ItemStack item = new ItemStack(mat);
								ItemMeta itemMeta = item.getItemMeta();
								itemMeta.setDisplayName(ChatColor.DARK_GRAY + "Command-List:");
								List<String> Lore = new ArrayList<String>();
								List<String> commands = plugin.getConfig().getStringList("treasure-types." + lootType + ".treasures." + loc + ".commands");
								int size = commands.size();
								for(int xx = 0; xx < size; xx++){
									String command = commands.get(xx);
									Lore.add(ChatColor.GRAY + command);
								}
								itemMeta.setLore(Lore);
								item.setItemMeta(itemMeta);
								i.setItem(locTracker, item);
						}else if(plugin.getConfig().getString(path + "type").equalsIgnoreCase("effect")){
						//create item for effect
						Material mat = Material.POTION;
						ItemStack item = new ItemStack(mat);
						ItemMeta itemMeta = item.getItemMeta();
						itemMeta.setDisplayName(ChatColor.DARK_PURPLE + "Effect:");
						itemMeta.setLore(null);
						List<String> Lore = new ArrayList<String>();
						Lore.add("§8Effect: §7" + plugin.getConfig().getString("treasure-types." + lootType + ".treasures." + loc + ".effect"));
						Lore.add("§8Amplifier: §7" + plugin.getConfig().getInt("treasure-types." + lootType + ".treasures." + loc + ".amplifier"));
						Lore.add("§8Duration: §7" + plugin.getConfig().getInt("treasure-types." + lootType + ".treasures." + loc + ".duration"));
						Lore.add("§8Particles Disabled: §7" + plugin.getConfig().getString("treasure-types." + lootType + ".treasures." + loc + ".particles-disabled"));
						itemMeta.setLore(Lore);
						item.setItemMeta(itemMeta);
						i.setItem(locTracker, item);
						}else{
							// An unknown type stops the whole page before the arrows, door and
							// openInventory, so no menu opens.
							player.sendMessage(ChatColor.RED + "Error: the type specified can only be 'command', 'command-list' or 'item', not " + ChatColor.GOLD 
							+ plugin.getConfig().getString(path + "type"));
						player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + lootType + ", treasure " + x);
						return;
					}	
					// Runs once for every entry that reached one of the four recognised branches.
					locTracker++;
		}			
		//Arrow left
		ItemStack arrowLeft = new ItemStack(Material.REDSTONE, 1);
		ItemMeta leftMeta = arrowLeft.getItemMeta();
		leftMeta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Go to page " + (page - 1));
		List<String> leftLore = new ArrayList<String>();
		leftLore.add(ChatColor.GRAY + "Click to go to page " + (page - 1));
		leftMeta.setLore(leftLore);
		arrowLeft.setItemMeta(leftMeta);
		//Arrow Right
		ItemStack arrowRight = new ItemStack(Material.REDSTONE, 1);
		ItemMeta rightMeta = arrowRight.getItemMeta();
		rightMeta.setDisplayName(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "Go to page " + (page + 1));
		List<String> rightLore = new ArrayList<String>();
		rightLore.add(ChatColor.GRAY + "Click to go to page " + (page + 1));
		rightMeta.setLore(rightLore);
		arrowRight.setItemMeta(rightMeta);
		//Place arrow items
		if(page != 1){
			// The left arrow appears only from page 2 on and the right one while nextPage holds;
			// they sit in the corners of the bottom row at 36 and 44, with the door at 40, and the
			// page number also shows in the title.
			i.setItem(36, arrowLeft);
		}
		if(nextPage){
			i.setItem(44, arrowRight);
		}
		i.setItem(40, close);		
		//Open the inventory
		player.openInventory(i);
	}
		
	//Edit General
			public void generalAttributesGUI(Player player){
				//Make the item inventory
				String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Select Item";
				// A two-row menu where the player puts the item to edit into slot 4 of the top
				// row; panes point at it from both sides and from below, and the bottom row offers
				// back at 11 and continue at 15.
				Inventory i = plugin.getServer().createInventory(null, 18, InventoryName);
				//--Go back close
				ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
				ItemMeta closeMeta = close.getItemMeta();
				closeMeta.setDisplayName(ChatColor.DARK_RED + "Go Back");
				close.setItemMeta(closeMeta);
				
				//--pointer glass

				ItemStack glassLeft = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta leftMeta = glassLeft.getItemMeta();
				leftMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + ">>>");
				List<String> leftLore = new ArrayList<String>();
				leftLore.add(ChatColor.GRAY + "Place the item you want to edit");
				leftLore.add(ChatColor.GRAY + "in the slot to the right");
				leftMeta.setLore(leftLore);
				glassLeft.setItemMeta(leftMeta);
				
				ItemStack glassRight = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta rightMeta = glassRight.getItemMeta();
				rightMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "<<<");
				List<String> rightLore = new ArrayList<String>();
				rightLore.add(ChatColor.GRAY + "Place the item you want to edit");
				rightLore.add(ChatColor.GRAY + "in the slot to the left");
				rightMeta.setLore(rightLore);
				glassRight.setItemMeta(rightMeta);
				
				
				ItemStack goOn = new ItemStack(Material.EYE_OF_ENDER, 1);
				ItemMeta goOnMeta = goOn.getItemMeta();
				goOnMeta.setDisplayName(ChatColor.GREEN + "Continue");
				goOn.setItemMeta(goOnMeta);
				
				
				ItemStack sign = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta signMeta = sign.getItemMeta();
				signMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "^^^");
				List<String> signLore = new ArrayList<String>();
				signLore.add(ChatColor.GRAY + "Place the item you want to edit");
				signLore.add(ChatColor.GRAY + "in the slot above");
				signMeta.setLore(signLore);
				sign.setItemMeta(signMeta);
				
				//Place items in inventory
				//--left glass, empty slot 4 for the item
				i.setItem(0, glassLeft);
				// Slots 0 to 3 point right and 5 to 8 point left, towards slot 4, which is set to
				// null so it starts empty for the player's item.
				i.setItem(1, glassLeft);
				i.setItem(2, glassLeft);
				i.setItem(3, glassLeft);
				i.setItem(4, null);
				//-- right glass
				i.setItem(5, glassRight);
				i.setItem(6, glassRight);
				i.setItem(7, glassRight);
				i.setItem(8, glassRight);
				//-- close
					i.setItem(11, close);		
				//-- pointer below the item		
					i.setItem(13, sign);		
				//-- continue		
				i.setItem(15, goOn);
				//Open the inventory
				player.openInventory(i);
			}
			//edit lore
			public void editLoreGUI(Player player, ItemStack item){
				//Make the item inventory
				String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Edit Lore";
				// Lists each lore line of the given item as a PAPER stack named "Line n", with an
				// add button and the item itself in the bottom row; an item without lore gets one
				// "Click to add lore" placeholder instead.
				Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
				//-- close
				ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
				ItemMeta closeMeta = close.getItemMeta();
				closeMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Go back");
				close.setItemMeta(closeMeta);
				
				List<String> lore = item.getItemMeta().getLore();
				int tracker = 0;
				
				// getLore is only iterated when hasLore reports lore.
				if(item.getItemMeta().hasLore()){
					for(String s:lore){
						if(s.contains("random") || s.contains("Random")){
							continue;
						}

						ItemStack loreLine = new ItemStack(Material.PAPER, 1);
						ItemMeta loreMeta = loreLine.getItemMeta();
						loreMeta.setDisplayName("§7Line " + (tracker + 1));
						List<String> loreLineLore = new ArrayList<String>();
						loreLineLore.add(s);
						loreMeta.setLore(loreLineLore);
						loreLine.setItemMeta(loreMeta);
						i.setItem(tracker, loreLine);
						tracker = tracker + 1;
					}
			
				}else{
					// Without lore the loop is skipped and this placeholder takes slot 0.
					ItemStack loreLine = new ItemStack(Material.PAPER, 1);
					ItemMeta loreMeta = loreLine.getItemMeta();
					loreMeta.setDisplayName("§7Click to add lore");
					loreLine.setItemMeta(loreMeta);
					i.setItem(0, loreLine);
				}
				//Place items in inventory
				//-- glass
					ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
					ItemMeta glassMeta = redGlass.getItemMeta();
					glassMeta.setDisplayName(" ");
					redGlass.setItemMeta(glassMeta);
					for(int x = 27; x < 36; x++){
						i.setItem(x, redGlass);
					}
					//-- new line
					ItemStack addLore = new ItemStack(Material.PAPER, 1);
					ItemMeta addMeta = addLore.getItemMeta();
					addMeta.setDisplayName("§7Add lore");

					List<String> addLineLore = new ArrayList<String>();
					addLineLore.add("§8Add a new line of lore");
					addMeta.setLore(addLineLore);
					addLore.setItemMeta(addMeta);
					
					//-- toggle edit mode	
							ItemStack toggle = new ItemStack(Material.WOOL, 1);
							// CONCRETE on version text containing "1.12" and WOOL otherwise, both
							// with data 13.
							if(versionString.contains("1.12")){
								toggle = new ItemStack(Material.CONCRETE, 1, (short) 13);
							}else{
								toggle = new ItemStack(Material.WOOL, 1, (short) 13);
							}
							ItemMeta toggleMeta = toggle.getItemMeta();
							toggleMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Toggle Edit");
							List<String> toggleLore = new ArrayList<String>();
							toggleLore.add(ChatColor.GRAY + "Toggle whether clicking on lore");
							toggleLore.add(ChatColor.GRAY + "results in editing it. ");
							toggleLore.add(ChatColor.GRAY + "Turn of to change the location of the lore");
							toggleMeta.setLore(toggleLore);
							toggle.setItemMeta(toggleMeta);	
					//-- close
					i.setItem(37, close);
					//-- new line		
					i.setItem(40, addLore);
					//-- edited item		
					i.setItem(43, item);

				//Open the inventory
				player.openInventory(i);	
			}
			//editItem
			@SuppressWarnings("deprecation")
			public void editItemGUI(Player player, ItemStack item){
				//Make the item inventory
				String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Edit Item";
				// Shows buttons for name at 10, lore at 12, enchantments at 14 and unbreakable at
				// 16, with the edited item at 40, back at 37 and save at 43.
				Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
				//-- close
				ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
				ItemMeta closeMeta = close.getItemMeta();
				closeMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Go back");
				close.setItemMeta(closeMeta);

				//-- name
				ItemStack name = new ItemStack(Material.NAME_TAG, 1);
				ItemMeta nameMeta = name.getItemMeta();
				nameMeta.setDisplayName(ChatColor.YELLOW + "Name");
				List<String> nameLore = new ArrayList<String>();
				nameLore.add("§7Change the name of the item.");
				nameLore.add("§7Supports '&' color codes.");
				nameLore.add("");
				nameMeta.setLore(nameLore);
				name.setItemMeta(nameMeta);
				//-- lore
				ItemStack lore = new ItemStack(Material.SIGN, 1);
				ItemMeta loreMeta = lore.getItemMeta();
				loreMeta.setDisplayName(ChatColor.BLUE + "Lore");
				List<String> loreLore = new ArrayList<String>();
				loreLore.add("§7Change the lore of the item.");
				loreLore.add("§7Supports '&' color codes.");
				loreLore.add("");
				loreMeta.setLore(loreLore);
				lore.setItemMeta(loreMeta);	
				//-- enchants
				ItemStack enchants = new ItemStack(Material.ENCHANTED_BOOK, 1);
				ItemMeta enchantsMeta = enchants.getItemMeta();
				enchantsMeta.setDisplayName(ChatColor.DARK_PURPLE + "Enchantments");
				enchants.setItemMeta(enchantsMeta);
				//-- unbreakable
				ItemStack unbreak = new ItemStack(Material.WOOL, 1);
				ItemMeta unbreakMeta = unbreak.getItemMeta();
				// On version text containing "1.8" the state is read through the spigot() meta,
				// and only if the text also contains "Spigot", so a non-Spigot 1.8 server counts
				// the item as breakable; other versions use ItemMeta.isUnbreakable. Data 13 marks
				// unbreakable and 14 breakable, and the name colour follows the same choice.
				if(versionString.contains("1.8") ? versionString.contains("Spigot") && item.getItemMeta().spigot().isUnbreakable() : item.getItemMeta().isUnbreakable()){
			
				if(versionString.contains("1.12")){
					unbreak = new ItemStack(Material.CONCRETE, 1, (short) 13);
					unbreakMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Unbreakable");
				}else{
					unbreak = new ItemStack(Material.WOOL, 1, (short) 13);
					unbreakMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Unbreakable");
				}
				}else{
					if(versionString.contains("1.12")){
					unbreak = new ItemStack(Material.CONCRETE, 1, (short) 14);
					unbreakMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Unbreakable");
				}else{
					unbreak = new ItemStack(Material.WOOL, 1, (short) 14);
					unbreakMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Unbreakable");
				}

				}
				List<String> unbreakLore = new ArrayList<String>();
				unbreakLore.add(ChatColor.GRAY + "Toggle whether the item is");
				unbreakLore.add(ChatColor.GRAY + "unbreakable or not.");
				unbreakMeta.setLore(unbreakLore);
				// The meta was taken from the first WOOL stack; setting it on the chosen
				// replacement carries the name and lore across.
				unbreak.setItemMeta(unbreakMeta);
					//-- options		
					ItemStack options = new ItemStack(Material.REDSTONE_COMPARATOR, 1);
					ItemMeta optionsMeta = options.getItemMeta();
					optionsMeta.setDisplayName(ChatColor.RED + "Item Options" + ChatColor.RED + " > WIP");
					options.setItemMeta(optionsMeta);
				
				//Place items in inventory
				//-- glass
				ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta glassMeta = redGlass.getItemMeta();
				glassMeta.setDisplayName(" ");
				redGlass.setItemMeta(glassMeta);
				for(int x = 27; x < 36; x++){
					i.setItem(x, redGlass);
				}
				//-- close
					i.setItem(37, close);
				//-- edited item		
				i.setItem(40, item);
				//-- save
				ItemStack save = new ItemStack(Material.CHEST, 1);
				ItemMeta saveMeta = save.getItemMeta();
				saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
				List<String> saveLore = new ArrayList<String>();
				saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
				saveLore.add(ChatColor.GRAY + "treasures GUI");
				saveMeta.setLore(saveLore);
				save.setItemMeta(saveMeta);
				i.setItem(43, save);
				//-- name, lore, enchants, unbreakable		
				i.setItem(10, name);
				i.setItem(12, lore);
				i.setItem(14, enchants);
				i.setItem(16, unbreak);
				
			
				//Open the inventory
				player.openInventory(i);	
			}
			/**
			 * Builds a 45-slot item options view; the glass row at 27 to 35 is set into it before
			 * it opens.
			 */
			@SuppressWarnings("deprecation")
			public void editItemOptionsGUI(Player player, ItemStack item){
				//Make the item inventory
				String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Item Options";
				Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
				//-- close
				ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
				ItemMeta closeMeta = close.getItemMeta();
				closeMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Go back");
				close.setItemMeta(closeMeta);
				//Place items in inventory
				//-- glass
				ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta glassMeta = redGlass.getItemMeta();
				glassMeta.setDisplayName(" ");
				redGlass.setItemMeta(glassMeta);
				for(int x = 27; x < 36; x++){
					i.setItem(x, redGlass);
				}
				//-- save
				ItemStack save = new ItemStack(Material.CHEST, 1);
				ItemMeta saveMeta = save.getItemMeta();
				saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
				List<String> saveLore = new ArrayList<String>();
				saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
				saveLore.add(ChatColor.GRAY + "treasures GUI");
				saveMeta.setLore(saveLore);
				save.setItemMeta(saveMeta);
				
				//-- amount
				ItemStack amount = new ItemStack(Material.FLOWER_POT, 1);
				ItemMeta amountMeta = amount.getItemMeta();
				amountMeta.setDisplayName(ChatColor.YELLOW + "Amount" + ChatColor.RED + "> WIP");
				List<String> amountLore = new ArrayList<String>();
				amountLore.add(ChatColor.GRAY + "Edit the amount of the item");
				amountMeta.setLore(amountLore);
				amount.setItemMeta(amountMeta);
				//-- damage
				ItemStack damage = new ItemStack(Material.DIAMOND_SWORD, 1);
				ItemMeta damageMeta = damage.getItemMeta();
				damageMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Damage" + ChatColor.RED + "> WIP");
				List<String> damageLore = new ArrayList<String>();
				damageLore.add(ChatColor.GRAY + "Edit the damage value of the item");
				damageMeta.setLore(damageLore);
				damage.setItemMeta(damageMeta);
				//-- unbreakable
				ItemStack unbreak = new ItemStack(Material.WOOL);
				// Reads the unbreakable state the same way as editItemGUI, but here picks data 14
				// for unbreakable and 15 otherwise.
				if(versionString.contains("1.8") ? versionString.contains("Spigot") && item.getItemMeta().spigot().isUnbreakable() : item.getItemMeta().isUnbreakable()){
				if(versionString.contains("1.12")){
					unbreak = new ItemStack(Material.CONCRETE, 1, (short) 14);
				}else{
					unbreak = new ItemStack(Material.WOOL, 1, (short) 14);
				}
				}else{
					if(versionString.contains("1.12")){
					unbreak = new ItemStack(Material.CONCRETE, 1, (short) 15);
				}else{
					unbreak = new ItemStack(Material.WOOL, 1, (short) 15);
				}
				}
				ItemMeta unbreakMeta = unbreak.getItemMeta();
				unbreakMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Unbreakable");
				List<String> unbreakLore = new ArrayList<String>();
				unbreakLore.add(ChatColor.GRAY + "Toggle whether the item is");
				unbreakLore.add(ChatColor.GRAY + "unbreakable or not.");
				unbreakMeta.setLore(unbreakLore);
				unbreak.setItemMeta(unbreakMeta);
				//Open the inventory
				player.openInventory(i);	
			}
			/**
			 * Opens an anvil inventory whose input and output hold name tags.
			 */
			public void nameEdit(Player player, ItemStack item){
				//Make the anvil inventory
				String InventoryName = ChatColor.DARK_PURPLE + "Set Name";
				// The player is the holder; anvil slots 0 and 2 are the first input and the
				// result, and both get a plain NAME_TAG.
				Inventory i = plugin.getServer().createInventory(player, InventoryType.ANVIL, InventoryName);
				ItemStack name = new ItemStack(Material.NAME_TAG, 1);
				i.setItem(0, name);
				i.setItem(2, name);
				//Open the inventory
				player.openInventory(i);
			} 
			/**
			 * Shows each enchantment of the given item as an enchanted book in the top three rows,
			 * with the item, a random-enchant placeholder and a save button in the bottom row.
			 */
			public void displayEnchant(Player player, ItemStack item){
				//Make the item inventory
				String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Enchants";
				Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
				
				//-- glass
				ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta glassMeta = redGlass.getItemMeta();
				glassMeta.setDisplayName(" ");
				redGlass.setItemMeta(glassMeta);
				for(int x = 27; x < 36; x++){
					i.setItem(x, redGlass);
				}
				//Place items in inventory
				//-- save
				ItemStack save = new ItemStack(Material.CHEST, 1);
				ItemMeta saveMeta = save.getItemMeta();
				saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
				List<String> saveLore = new ArrayList<String>();
				saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
				saveLore.add(ChatColor.GRAY + "Attributes GUI");
				saveMeta.setLore(saveLore);
				save.setItemMeta(saveMeta);
				//-- random enchants	
				ItemStack add = new ItemStack(Material.BOOK, 1);
				ItemMeta addMeta = add.getItemMeta();
				addMeta.setDisplayName("§7Random Enchants §c> WIP");
				List<String> addLore = new ArrayList<String>();
				addLore.add(ChatColor.RED + "Work in progress.");
				addLore.add(ChatColor.GRAY + "You can currently only edit the vanilla enchants");
				addMeta.setLore(addLore);
				add.setItemMeta(addMeta);
				
				// getEnchants returns the enchantments applied to the item itself, not those
				// stored inside an enchanted book.
				Map<Enchantment, Integer> itemEnchants = item.getItemMeta().getEnchants();
				int enchSize = itemEnchants.size();
				// More than 27 enchantments would not fit rows 0 to 2, so the menu refuses and
				// returns without opening.
				if(enchSize > 27){
					player.sendMessage(ChatColor.RED + "ERROR: The item can not have more than 27 enchants to be displayed by the GUI! "
							+ "Use the config to edit the enchants for this item!");
					return;
				}
				//Fill the enchant lists
				enchantList.clear();
				// addEnchants appends to enchantList, so the clear just before it keeps one copy
				// of each name for the removal walk below.
				addEnchants();
				// Each pass x walks enchantList in order, places the first enchantment the item
				// has in slot x and removes it from the list. Example: DURABILITY 3 and DIG_SPEED
				// 5 put DIG_SPEED in slot 0, since it comes first in the list, and DURABILITY in
				// slot 1. An enchantment absent from the list is never found, so its pass leaves
				// slot x empty.
				for(int x = 0; x < enchSize; x++){
					for(String s:enchantList){
						Enchantment e = Enchantment.getByName(s);
						if(!itemEnchants.containsKey(e)){//Check if the item has this enchantment
							//If it doesn't, try the next enchantment
							continue;
						}
						//Make a new item stack and meta
						int level = itemEnchants.get(e);
						ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
						EnchantmentStorageMeta bookEnchMeta = (EnchantmentStorageMeta) book.getItemMeta();
						
						// The stored enchantment is added with level restrictions ignored, so a
						// level above the usual limit still shows as written.
						bookEnchMeta.addStoredEnchant(e, level, true);
						
						book.setItemMeta(bookEnchMeta);
						i.setItem(x, book);
						enchantList.remove(s);
						// Breaking right after the remove ends the for-each before it could
						// continue over the changed list.
						break;
					}
				}
				enchSize = enchSize - 1;
				//-- random enchants
				i.setItem(37, add);
				//-- save
				i.setItem(43, save);
				//-- edited item		
				i.setItem(40, item);
				
				//Open the inventory
				player.openInventory(i);	
			}
			public void listEnchants(Player player, ItemStack item){
				//Make the item inventory
				String InventoryName = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Choose an enchant to add";
				// A 27-slot picker with glass across the middle row, slots 9 to 17.
				Inventory i = plugin.getServer().createInventory(null, 27, InventoryName);
				//-- close
				ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
				ItemMeta closeMeta = close.getItemMeta();
				closeMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Cancel");
				close.setItemMeta(closeMeta);
				//Place items in inventory
				//-- glass
				ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
				ItemMeta glassMeta = redGlass.getItemMeta();
				glassMeta.setDisplayName(" ");
				redGlass.setItemMeta(glassMeta);
				for(int x = 9; x < 18; x++){
					i.setItem(x, redGlass);
				}
				//-- save		
				ItemStack save = new ItemStack(Material.CHEST, 1);
				ItemMeta saveMeta = save.getItemMeta();
				saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
				List<String> saveLore = new ArrayList<String>();
				saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
				saveLore.add(ChatColor.GRAY + "treasures GUI");
				saveMeta.setLore(saveLore);
				save.setItemMeta(saveMeta);
				//Open the inventory
				player.openInventory(i);	
			}
			/**
			 * Builds the main menu: rewards and treasure display for everyone, admin buttons for
			 * holders of stonetreasures.admin, an optional info book and a quit button.
			 */
			@SuppressWarnings("deprecation")
			public void stoneTreasures(Player player){
				//Make the item inventory
				String InventoryName = "&8&lStoneTreasures";
				// color translates the & codes into the bold dark-gray formatting of the title.
				InventoryName = color(InventoryName);
				Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
				//-- close
					ItemStack close = new ItemStack(Material.BARRIER, 1);
					ItemMeta closeMeta = close.getItemMeta();
					closeMeta.setDisplayName("§c§lQuit");
					List<String> closeLore = new ArrayList<String>();
					closeLore.add(ChatColor.GRAY + "Quit the GUI");
					closeMeta.setLore(closeLore);
					close.setItemMeta(closeMeta);
					
					//--rewards count
					UUID uuid = player.getUniqueId();
					// Counts the player's pending rewards under rewards.<uuid>; with no list the
					// count shows as 0.
					int x = 0;
					if(plugin.getConfig().getStringList("rewards." + uuid) != null){
						x = plugin.getConfig().getStringList("rewards." + uuid).size();
					}
					//-- info
					ItemStack info = new ItemStack(Material.BOOK, 1);
					ItemMeta infoMeta = info.getItemMeta();
					infoMeta.setDisplayName(ChatColor.RED + "About plugin");
					List<String> infoLore = new ArrayList<String>();
					// The version comes from the plugin description, so it matches the loaded
					// plugin.
					infoLore.add(ChatColor.GOLD + "StoneTreasures v" + plugin.getDescription().getVersion());
					infoLore.add(ChatColor.GOLD + "Created by ExampleAuthor");
					infoLore.add(ChatColor.GOLD + "");
					infoLore.add(ChatColor.GOLD + "https://www.spigotmc.org/resources");
					infoLore.add(ChatColor.GOLD + "/stonetreasures-1-8-1-12.49270");
					infoLore.add(ChatColor.GOLD + "");
					
					// Admins get an extra lore line saying the book can be turned off in the
					// options.
					if(player.hasPermission("stonetreasures.admin")){
						infoLore.add(ChatColor.GRAY + "§oCan be disabled in options");
					}
					
					infoMeta.setLore(infoLore);
					info.setItemMeta(infoMeta);
					
					//-- rewards
					ItemStack reward = new ItemStack(Material.CHEST, 1);
					ItemMeta rewardMeta = reward.getItemMeta();
					rewardMeta.setDisplayName(ChatColor.GREEN + "Rewards");
					List<String> rewardLore = new ArrayList<String>();
					rewardLore.add(ChatColor.GRAY + "Check your rewards!");
					rewardLore.add(ChatColor.GRAY + "You have " + "§c" + x + "§7 rewards left!");
					rewardMeta.setLore(rewardLore);
					reward.setItemMeta(rewardMeta);
					//-- options
					ItemStack options = new ItemStack(Material.REDSTONE_COMPARATOR, 1);
					ItemMeta optionsMeta = options.getItemMeta();
					optionsMeta.setDisplayName(ChatColor.RED + "Options");
					List<String> optionsLore = new ArrayList<String>();
					optionsLore.add(ChatColor.GRAY + "Edit the options for StoneTreasures");				
					optionsLore.add(ChatColor.RED + " stonetreasures.admin");
					optionsMeta.setLore(optionsLore);
					options.setItemMeta(optionsMeta);
				//-- reload
					ItemStack reload = new ItemStack(Material.REDSTONE_TORCH_ON, 1);
					ItemMeta reloadMeta = reload.getItemMeta();
					reloadMeta.setDisplayName(ChatColor.DARK_GRAY + "Reload");
					List<String> reloadLore = new ArrayList<String>();
					reloadLore.add(ChatColor.GRAY + "Reload the StoneTreasures plugin");
					reloadLore.add(ChatColor.RED + " stonetreasures.admin");
					reloadMeta.setLore(reloadLore);
					reload.setItemMeta(reloadMeta);
				//-- treasures
							ItemStack treasures = new ItemStack(Material.GOLD_BLOCK, 1);
							ItemMeta treasuresMeta = treasures.getItemMeta();
							treasuresMeta.setDisplayName(ChatColor.GOLD + "Treasures");
							List<String> treasuresLore = new ArrayList<String>();
							treasuresLore.add(ChatColor.GRAY + "Edit the loot tables and their treasures");
							treasuresLore.add(ChatColor.RED + " stonetreasures.admin");
							treasuresMeta.setLore(treasuresLore);
							treasures.setItemMeta(treasuresMeta);
				//-- display
							ItemStack display = new ItemStack(Material.GOLD_INGOT, 1);
							ItemMeta displayMeta = display.getItemMeta();
							displayMeta.setDisplayName(ChatColor.GOLD + "Display Treasures");
							List<String> displayLore = new ArrayList<String>();
							displayLore.add(ChatColor.GRAY + "Displays all the findable treasures!");
							displayMeta.setLore(displayLore);
							display.setItemMeta(displayMeta);
							
				//-- links
					ItemStack links = new ItemStack(Material.PAPER, 1);
							
							ItemMeta linksMeta = links.getItemMeta();
							linksMeta.setDisplayName(ChatColor.GRAY + "Links");
							List<String> linksLore = new ArrayList<String>();
							linksLore.add(ChatColor.GRAY + "Lists the links related to");
							linksLore.add(ChatColor.GRAY + "editing treasures");
							linksLore.add(ChatColor.RED + " stonetreasures.admin");
							linksMeta.setLore(linksLore);
							links.setItemMeta(linksMeta);
					
					
				//-- debug
					ItemStack debug = new ItemStack(Material.WOOL, 1);
							
							ItemMeta debugMeta = debug.getItemMeta();
							debugMeta.setDisplayName(ChatColor.RED + "Debug");
							// Debug state comes from options.debug: data 13 and a green name when
							// the player's name is on the list, data 14 otherwise, including when
							// the list is empty; CONCRETE on "1.12" version text and WOOL
							// elsewhere.
							if(versionString.contains("1.12")){
								if(plugin.getConfig().getStringList("options.debug").isEmpty()){
									debug = new ItemStack(Material.CONCRETE, 1, (short) 14);
								}else{
									if(plugin.getConfig().getStringList("options.debug").contains(player.getName())){
										debug = new ItemStack(Material.CONCRETE, 1, (short) 13);
										debugMeta.setDisplayName(ChatColor.GREEN + "Debug");
									}else{
										debug = new ItemStack(Material.CONCRETE, 1, (short) 14);
									}
								}
							}else{
								if(plugin.getConfig().getStringList("options.debug").isEmpty()){
									debug = new ItemStack(Material.WOOL, 1, (short) 14);
								}else{
									if(plugin.getConfig().getStringList("options.debug").contains(player.getName())){
										debug = new ItemStack(Material.WOOL, 1, (short) 13);
										debugMeta.setDisplayName(ChatColor.GREEN + "Debug");
									}else{
										debug = new ItemStack(Material.WOOL, 1, (short) 14);
									}
								}
								
							}
							List<String> debugLore = new ArrayList<String>();
							debugLore.add(ChatColor.GRAY + "Enable or disable debug");
							debugLore.add(ChatColor.GRAY + "for yourself");
							debugLore.add(ChatColor.RED + " stonetreasures.admin");
							
							
							debugMeta.setLore(debugLore);
							debug.setItemMeta(debugMeta);
					//Place items in inventory
					//-- rewards and display
						i.setItem(12, reward);
						// Rewards at 12 and display at 14 are shown to everyone; the admin buttons
						// take the remaining slots 10, 11, 13, 15 and 16 of that row.
						i.setItem(14, display);
					
						// Only holders of stonetreasures.admin get the options, treasures, links,
						// debug and reload buttons; other players see gaps in the row.
						if(player.hasPermission("stonetreasures.admin")){
					//-- options
					i.setItem(10, options);
					//-- treasures
						i.setItem(11, treasures);					
					//-- links
						i.setItem(13, links);
					//-- debug
						i.setItem(16, debug);
					//-- reload		
						i.setItem(15, reload);

					}
					
					
					
					// An options.display-info of "enabled" shows the info book to everyone and
					// "admin" only to admins; any other value, such as "disabled", hides it.
					if(plugin.getConfig().getString("options.display-info").equalsIgnoreCase("enabled")){
						
						i.setItem(36, info);
						
					}else if(plugin.getConfig().getString("options.display-info").equalsIgnoreCase("admin")
							&& player.hasPermission("stonetreasures.admin")){
					
						i.setItem(36, info);
					}
						
					// The quit barrier at 31 is placed for every player.
					i.setItem(31, close);
				
				//Open the inventory
				player.openInventory(i);	
			}
			
				/**
				 * Shows a type's allowed blocks as stacks in the top rows, repairing an empty list
				 * first, with cancel, save and save-and-quit buttons below.
				 */
				@SuppressWarnings({ "deprecation", "unchecked" })
				public void treasureAllowedBlocksGUI(Player player, String current){
					//Make the item inventory
					String InventoryName = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.name") + " Allowed Blocks";
					InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName);
					Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);
					//-- close
					ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
					ItemMeta closeMeta = close.getItemMeta();
					closeMeta.setDisplayName(ChatColor.DARK_RED + "Cancel/Go back");
					close.setItemMeta(closeMeta);
					//-- save
					ItemStack save = new ItemStack(Material.PAPER, 1);
					ItemMeta saveMeta = save.getItemMeta();
					saveMeta.setDisplayName(ChatColor.GREEN + "Save");
					List<String> saveLore = new ArrayList<String>();
					saveLore.add(ChatColor.GRAY + "Save without leaving");
					saveMeta.setLore(saveLore);
					save.setItemMeta(saveMeta);
					//-- save and close
					ItemStack saveClose = new ItemStack(Material.CHEST, 1);
					ItemMeta saveCloseMeta = saveClose.getItemMeta();
					saveCloseMeta.setDisplayName(ChatColor.GREEN + "Save and quit");
					List<String> saveCloseLore = new ArrayList<String>();
					saveCloseLore.add(ChatColor.GRAY + "Save the list of blocks and ");
					saveCloseLore.add(ChatColor.GRAY + "go back to the options");
					saveCloseMeta.setLore(saveCloseLore);
					saveClose.setItemMeta(saveCloseMeta);
					
					//Place items in inventory
					//--place list of blocks
					List<String> blockList = plugin.getConfig().getStringList("treasure-types." + current + ".allowed-blocks");
					// An empty list becomes a single entry, "STONE", which is saved to disk, and
					// the player is told.
					if(blockList.isEmpty()){
						//Fix the empty list
						blockList.add(0, "STONE");
						plugin.getConfig().set("treasure-types." + current + ".allowed-blocks", blockList);
						plugin.saveConfig();
						player.sendMessage(fixPrefix + "§aFixed empty list allowed blocks for " + current);
					}
					int size = blockList.size();
					for(int x = 0; x < size; x++){
						String s = blockList.get(x);
						// "MATERIAL:data" entries are split, so "STONE:1" yields STONE with data
						// 1; other entries use the whole string as the material name.
						if(s.contains(":")){
							String[] allowed = s.split(":");
							// Byte.decode accepts decimal, 0x hex and leading-zero octal forms,
							// and throws NumberFormatException for anything else or for values
							// outside -128 to 127; it runs before the try, so such an entry is not
							// caught here.
							Byte data = Byte.decode(allowed[1]);
							
							// A stack whose construction throws NullPointerException, as a null
							// material from getMaterial can cause, is replaced by a BARRIER
							// placeholder so the slot still shows something.
							try{
							ItemStack allowedBlock = new ItemStack(Material.getMaterial(allowed[0]), 1, data);
							i.setItem(x, allowedBlock);
							}catch(java.lang.NullPointerException e){
								ItemStack allowedBlock = new ItemStack(Material.BARRIER);
								i.setItem(x, allowedBlock);
							}
						}else{
							try{
							ItemStack allowedBlock = new ItemStack(Material.getMaterial(s));
							i.setItem(x, allowedBlock);
							}catch(java.lang.NullPointerException e){
								ItemStack allowedBlock = new ItemStack(Material.BARRIER);
								i.setItem(x, allowedBlock);
							}
						}

					}
					//--glass
					ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
					ItemMeta glassMeta = redGlass.getItemMeta();
					glassMeta.setDisplayName(" ");
					redGlass.setItemMeta(glassMeta);
					for(int x = 27; x < 36; x++){
						i.setItem(x, redGlass);
					}
					//-- close
					i.setItem(37, close);
					//-- save	
					i.setItem(40, save);
					//-- save and close
					i.setItem(43, saveClose);
					//Open the inventory
					player.openInventory(i);	
				}
				/**
				 * Sends text with the chat prefix, translating & codes only when color is true.
				 */
				public void message(Player player, String message, Boolean color){
					message = prefix + message;
					if(color){
						message = color(message);
					}
					player.sendMessage(message);
				}
				/**
				 * Turns & colour codes into section-sign codes, so "&8&l" in a title becomes real
				 * formatting.
				 */
				public String color(String s){
					s = ChatColor.translateAlternateColorCodes('&', s);
					return s;
				}
				/**
				 * True when the player's name, not UUID, is on options.debug; a missing list reads
				 * as empty, so then nobody is in debug mode.
				 */
				public boolean debug(Player player){
					List<String> debug = plugin.getConfig().getStringList("options.debug");
					if(debug.contains(player.getName())){
					return true;
					}else{
						return false;
					}
					
				}
				/**
				 * Fills the three enchantment tables. The two maps keep their size on repeated
				 * calls, while enchantList grows by a full copy each time, so callers that need
				 * one copy clear it first.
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
					// These five are added only when the version text does not contain "1.8",
					// giving 30 entries instead of 25.
					if(!versionString.contains("1.8")){
						Enchants.put(Enchantment.BINDING_CURSE, 1);
						Enchants.put(Enchantment.FROST_WALKER, 1);
						Enchants.put(Enchantment.MENDING, 1);
						Enchants.put(Enchantment.SWEEPING_EDGE, 3);
						Enchants.put(Enchantment.VANISHING_CURSE, 1);
					}
					// enchantList follows the same order as the puts above, and that order decides
					// book placement in displayEnchant.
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
					if(!versionString.contains("1.8")){
						enchantList.add("BINDING_CURSE");
						enchantList.add("FROST_WALKER");
						enchantList.add("MENDING");
						enchantList.add("SWEEPING_EDGE");
						enchantList.add("VANISHING_CURSE");
					}
					
					// Readable names keyed by the same constant names used in enchantList.
					enchToName.put("ARROW_DAMAGE", "Power");
					enchToName.put("ARROW_FIRE", "Flame");
					enchToName.put("ARROW_INFINITE", "Infinity");
					enchToName.put("ARROW_KNOCKBACK", "Punch");
					enchToName.put("DAMAGE_ALL", "Sharpness");
					enchToName.put("DAMAGE_ARTHROPODS", "Bane of Arthopods");
					enchToName.put("DAMAGE_UNDEAD", "Smite");
					enchToName.put("DEPTH_STRIDER", "Depth Strider");
					enchToName.put("DIG_SPEED", "Efficiency");
					enchToName.put("DURABILITY", "Unbreaking");
					enchToName.put("FIRE_ASPECT", "Fire Aspect");
					enchToName.put("KNOCKBACK", "Knockback");
					enchToName.put("LOOT_BONUS_BLOCKS", "Fortune");
					enchToName.put("LOOT_BONUS_MOBS", "Looting");
					enchToName.put("LUCK", "Luck of the Sea");
					enchToName.put("LURE", "Lure");
					enchToName.put("OXYGEN", "Respiration");
					enchToName.put("PROTECTION_ENVIRONMENTAL", "Protection");
					enchToName.put("PROTECTION_EXPLOSIONS", "Blast Protection");
					enchToName.put("PROTECTION_FIRE", "Fire Protection");
					enchToName.put("PROTECTION_FALL", "Feather Falling");
					enchToName.put("PROTECTION_PROJECTILE", "Projectile Protection");
					enchToName.put("SILK_TOUCH", "Silk Touch");
					enchToName.put("THORNS", "Thorns");
					enchToName.put("WATER_WORKER", "Aqua Affinity");
					if(!versionString.contains("1.8")){
						enchToName.put("BINDING_CURSE", "Curse of Binding");
						enchToName.put("FROST_WALKER", "Frost Walker");
						enchToName.put("MENDING", "Mending");
						enchToName.put("SWEEPING_EDGE", "Sweeping Edge");
						enchToName.put("VANISHING_CURSE", "Curse of Vanishing");
					}
						
				}
				/**
				 * The numeric overloads convert the value with its type's toString, add the prefix
				 * and translate & codes, e.g. a long 42 is sent as the prefix followed by "42".
				 */
				public void message(Player player, long l){
					String message = Long.toString(l);
					message = prefix + message;
					message = ChatColor.translateAlternateColorCodes('&', message);
					player.sendMessage(message);
				}
				/**
				 * displayRewardsGUI's debug output goes through this int overload for its start
				 * and limit values.
				 */
				public void message(Player player, int i){
					String message = Integer.toString(i);
					message = prefix + message;
					message = ChatColor.translateAlternateColorCodes('&', message);
					player.sendMessage(message);
				}
				/**
				 * Double.toString prints 2.5 as "2.5" and 3 as "3.0".
				 */
				public void message(Player player, double d){
					String message = Double.toString(d);
					message = prefix + message;
					message = ChatColor.translateAlternateColorCodes('&', message);
					player.sendMessage(message);
				}
				/**
				 * Float.toString prints 1.5f as "1.5".
				 */
				public void message(Player player, float f){
					String message = Float.toString(f);
					message = prefix + message;
					message = ChatColor.translateAlternateColorCodes('&', message);
					player.sendMessage(message);
				}
				/**
				 * This overload always translates, so the & codes in the error texts sent by the
				 * builders above become colours.
				 */
				public void message(Player player, String message){
					message = prefix + message;
					message = ChatColor.translateAlternateColorCodes('&', message);
					player.sendMessage(message);
				}
}
