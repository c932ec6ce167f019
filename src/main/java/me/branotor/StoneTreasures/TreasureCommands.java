/*
 * Handles the /stonetreasures command. It first checks the options.plugin mode, then dispatches on
 * argument count to open GUIs, reload the config, toggle per-player debug output, give treasures,
 * or edit treasure-type settings. Giving a treasure calls addEnchants to fill the enchantment
 * tables, then treasure, which picks a random numbered entry under treasure-types.<type>.treasures
 * and either builds an item or runs console commands. Each config edit is written with
 * plugin.getConfig() and saved at once. The message and color helpers translate '&' codes before
 * sending, and capital turns enum-style names into readable words.
 */
package me.branotor.StoneTreasures;

import events.TreasureEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

@SuppressWarnings("deprecation")
public class TreasureCommands implements CommandExecutor
{
	/**
	 * Field initialisers run in order when the object is built, so the plugin and its config must
	 * already be available; debug and versionString below are read from it at that moment.
	 */
	Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	/**
	 * Only used by reload, so the event handler can refresh its own view of the config.
	 */
	TreasureEvents TE = new TreasureEvents();
	GUICreator gui = new GUICreator();
	/**
	 * This is read once at construction, but treasure overwrites it on each call with whether the
	 * receiving player is in the options.debug name list.
	 */
	Boolean debug = plugin.getConfig().getBoolean("options.debug");
	/**
	 * Prefixes debug lines. It holds section-sign colour codes directly, so it is sent without
	 * passing through color.
	 */
	String dprefix = "§2§lDebug > §r";
	/**
	 * Server version text, checked for "1.8" and "Spigot" to choose version-specific item meta
	 * calls and the set of enchantments.
	 */
	String versionString = plugin.getServer().getVersion();
	/**
	 * Scratch map of enchantment to level for the item being built. It is shared instance state,
	 * so treasure clears it before each use.
	 */
	HashMap<Enchantment,Integer> enchantInt = new HashMap<>();
	/**
	 * Maps each enchantment to the highest level used when a random level is drawn: a level is
	 * nextInt(max)+1, so a max of 5 gives 1 to 5.
	 */
	HashMap<Enchantment,Integer> Enchants = new HashMap<>();
	/**
	 * Enchantment names used for "random" picks. An index into this list is turned back into an
	 * Enchantment with getByName and then looked up in Enchants.
	 */
	List<String> enchantList = new ArrayList<>();
	
	/**
	 * Every path returns true, so Bukkit never prints the command's registered usage text; all
	 * feedback is sent here.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("stonetreasures"))
		{
			// Mode "disabled" blocks everyone but ops; mode "admin" blocks anyone without
			// stonetreasures.admin. Both checks run, so either mode can end the command.
			if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("disabled"))
			{
				if (!sender.isOp())
				{
					message(sender,"&4Plugin has been temporarily disabled by an Admin!");
					return true;
				}
			}
			if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("admin"))
			{
				if (!sender.hasPermission("stonetreasures.admin"))
				{
					message(sender,"&4Plugin has been temporarily disabled by an Admin!");
					return true;
				}
			}
			// With no arguments, any player may open the main GUI; there is no permission check
			// beyond the mode gate above.
			if (args.length == 0)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
					return true;
				}
				Player player = (Player)sender;
				gui.stoneTreasures(player);
				return true;
			}
			// Every single-argument subcommand requires the admin permission first, so console
			// senders with it pass this check and are then filtered per subcommand.
			if (args.length == 1)
			{
				if (!sender.hasPermission("stonetreasures.admin"))
				{
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
					return true;
				}
				if (args[0].equalsIgnoreCase("links"))
				{
					// This local shadows the field and reads the version from Bukkit directly.
					String versionString = Bukkit.getVersion();
					sender.sendMessage("§7[StoneTreasures] §6Links:");
					// Sends reference pages that match a 1.8 server, or the current ones
					// otherwise.
					if (versionString.contains("1.8"))
					{
						sender.sendMessage(" §6Sounds: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/Sound.html");
						sender.sendMessage(" §6Materials: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/Material.html");
						sender.sendMessage(" §6Enchantments: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/enchantments/Enchantment.html");
						sender.sendMessage(" §6Particles: §7https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
						sender.sendMessage(" §6Effects: §7http://docs.codelanx.com/Bukkit/1.8/org/bukkit/potion/PotionType.html");
					}
					else
					{
						sender.sendMessage(" §6Sounds: §7https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Sound.html");
						sender.sendMessage(" §6Materials: §7https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html");
						sender.sendMessage(" §6Enchantments: §7https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/enchantments/Enchantment.html");
						sender.sendMessage(" §6Particles: §7https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Particle.html");
						sender.sendMessage(" §6Effects: §7https://hub.spigotmc.org/javadocs/spigot/org/bukkit/potion/PotionEffectType.html");
					}
					return true;
				}
				if (args[0].equalsIgnoreCase("reload"))
				{	
					// The config is reloaded from disk and then saved back, and only after that is
					// the event handler told to refresh, so it sees the new values.
					plugin.reloadConfig();
					plugin.saveConfig();
					TE.onConfigReload();
					sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.DARK_GREEN + "Reloaded config!");
					// The sender already got the confirmation, so the reference comparison skips
					// them; every other online admin is told too.
					for (Player all:Bukkit.getOnlinePlayers())
					{
						if ((all != sender) && (all.hasPermission("stonetreasures.admin")))
						{
							all.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.DARK_GREEN + "Reloaded config!");
						}
					}
					return true;
				}
				// "set" without its three values only prints the syntax.
				if (args[0].equalsIgnoreCase("set"))
				{
					message(sender,"&cError in the syntax!");
					message(sender,"&c/st set <loot type> [chance/display/displayname/message/broadcast/playsound] <chance;item;name;true/false>");
					return true;
				}
				if (args[0].equalsIgnoreCase("gui"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					Player player = (Player)sender;
					if (!player.hasPermission("stonetreasures.admin"))
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}
					gui.stoneTreasures(player);
					return true;
				}
				if (args[0].equalsIgnoreCase("options"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					Player player = (Player)sender;
					if (!player.hasPermission("stonetreasures.admin"))
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}
					gui.optionsInventory(player);
					return true;
				}
				if (args[0].equalsIgnoreCase("debug"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					Player player = (Player)sender;
					if (!sender.hasPermission("stonetreasures.admin"))
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}
					// Toggles the sender's name in the options.debug list: a missing list is
					// created holding the name, a name already listed is removed, and otherwise
					// the name is appended.
					if (plugin.getConfig().getStringList("options.debug") == null)
					{
						List<String> debugPlayers = new ArrayList<>();
						debugPlayers.add(player.getName());
						plugin.getConfig().set("options.debug", debugPlayers);
						plugin.saveConfig();
						message(player,"&aEnabled Debug!");
					}
					else if (plugin.getConfig().getStringList("options.debug").contains(player.getName()))
					{
						List<String> debugPlayers = plugin.getConfig().getStringList("options.debug");
						debugPlayers.remove(player.getName());
						plugin.getConfig().set("options.debug", debugPlayers);
						plugin.saveConfig();
						message(player,"&cDisabled Debug!");
					}
					else
					{
						List<String> debugPlayers = plugin.getConfig().getStringList("options.debug");
						debugPlayers.add(player.getName());
						plugin.getConfig().set("options.debug", debugPlayers);
						plugin.saveConfig();
						message(player,"&aEnabled Debug!");
					}
					return true;
				}
				if (args[0].equalsIgnoreCase("treasures"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					if (!sender.hasPermission("stonetreasures.admin"))
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}
					gui.treasuresGui((Player)sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("display"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					if (!sender.hasPermission("stonetreasures.admin"))
					{
						sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
						return true;
					}
					gui.displayRewardsGUI((Player)sender,1);
					return true;
				}
				if (args[0].equalsIgnoreCase("rewards"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					gui.rewardsGui((Player)sender);
					return true;
				}
				if (args[0].equalsIgnoreCase("give"))
				{
					if (!(sender instanceof Player))
					{
						sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "Usage: /st give <treasure> [player]");
					// Lists the top-level keys of treasure-types, each followed by ", ". For
					// example, keys common and rare give "common, rare, ".
					Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
					String joined = "";
					StringBuilder sb = new StringBuilder();
					for (String name:treasures)
					{
						sb.append(name + ", ");
					}
					joined = sb.toString();
					message(sender,"&cPossible treasure types are: " + joined);
					return true;
				}
				// Any other single word falls through to the usage line, after the same player and
				// permission checks.
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
					return true;
				}
				if (!sender.hasPermission("stonetreasures.admin"))
				{
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
					return true;
				}
				sender.sendMessage(ChatColor.RED + "Usage: /st <reload;gui;debug;give;links>");
				return true;
			}
			// Two or more arguments always require the admin permission.
			if (!sender.hasPermission("stonetreasures.admin"))
			{
				sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
				return true;
			}
			if (args.length == 2)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
					return true;
				}
				Player player = (Player)sender;
				if (args[0].equalsIgnoreCase("give"))
				{
					// The enchantment tables must be filled before treasure runs, because its
					// random enchant entries index into them.
					addEnchants();
					String now = args[1];
					Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
					for (String name:treasures)
					{
						// The match ignores case, but treasure is passed the key as stored, so the
						// config paths built from it resolve.
						if (now.equalsIgnoreCase(name))
						{
							treasure(name,player);
							return true;
						}
					}
					String joined = "";
					StringBuilder sb = new StringBuilder();
					for (String name:treasures)
					{
						sb.append(name + ", ");
					}
					joined = sb.toString();
					sender.sendMessage(ChatColor.RED + "'" + args[1] + "' is not a treasure type!");
					message(player,"&cPossible treasure types are: " + joined);
					return true;
				}
				sender.sendMessage(ChatColor.RED + "Usage: /st <reload;gui;debug;give>");
				return true;
			}
			if (args.length == 3)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
					return true;
				}
				Player player = (Player)sender;
				// The target is looked up before the subcommand is known and is null when offline.
				// It is only checked once the type matches, so an unknown type is reported before
				// an offline target.
				Player target = Bukkit.getPlayer(args[2]);
				if(args[0].equalsIgnoreCase("give"))
				{
					addEnchants();
					String now = args[1];
					Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
					for (String name:treasures)
					{
						if (now.equalsIgnoreCase(name))
						{
							if (target == null)
							{
								message(player,"&c" + args[2] + " is not online!");
								return true;
							}
							treasure(name,target);
							message(player,"&6Gave " + args[2] + " a " + now + "-type treasure!");
							return true;
						}
					}
					String joined = "";
					StringBuilder sb = new StringBuilder();
					for (String name:treasures)
					{
						sb.append(name + ", ");
					}
					joined = sb.toString();
					sender.sendMessage(ChatColor.RED + "'" + args[1] + "' is not a treasure type!");
					message(player,"&cPossible treasure types are: " + joined);
					return true;
				}
				sender.sendMessage(ChatColor.RED + "Usage: /st <reload;gui;debug;give;links>");
				return true;
			}
			if (args.length == 4)
			{
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.GRAY + "[StoneTreasures] " + ChatColor.RED + "You have to be a player to use this command!");
					return true;
				}
				Player player = (Player)sender;
				if (args[0].equalsIgnoreCase("set"))
				{
					// Colour codes the admin typed are translated and then stripped, so "&arare"
					// still matches the key "rare".
					String type = args[1];
					type = color(type);
					type = ChatColor.stripColor(type);
					Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
					for (String key:treasures)
					{
						if (key.equalsIgnoreCase(type))
						{
							// Uses the stored spelling of the key so the paths below resolve to
							// the existing section.
							type = key;
							String path = "treasure-types." + type + ".";
							// The chance is parsed as a float and must lie from 0 to 100
							// inclusive. For example, "12.5" is saved as percent-chance 12.5,
							// while "150" or "abc" is rejected before anything is written.
							if (args[2].equalsIgnoreCase("chance"))
							{
								float chance = 0.0f;
								try
								{
									chance = Float.parseFloat(args[3]);
								}
								catch (NumberFormatException e)
								{
									message(player,"&cError: " + args[3] + " is not a valid number!");
									return true;
								}
								if (chance > 100)
								{
									message(player,"&cError: Chance cannot exceed 100!");
									return true;
								}
								else if (chance < 0)
								{
									message(player,"&cError: Chance cannot go negative!");
									return true;
								}
								plugin.getConfig().set(path + "percent-chance", chance);
								plugin.saveConfig();
								message(player,"&aChance of " + type + " set to " + Float.toString(chance) + "!");
								return true;
							}
							else if (args[2].equalsIgnoreCase("name"))
							{
								// Renames the type. Dots are refused because '.' separates config
								// path segments, so a dot would create nested sections instead of
								// one key.
								String message = args[3];
								if (message.contains("."))
								{
									message(player,"&cThe name cannot contain dots!");
									return true;
								}
								// The raw text, colour codes included, becomes the GUI display
								// name; the stripped text becomes the new section key. For
								// example, "&6Epic" gives the key Epic with the display name
								// "&6Epic".
								String displayName = message;
								String chatName = color(message);
								String name = ChatColor.stripColor(chatName);
								String current = type;
								if (name.equalsIgnoreCase(current))
								{
									message(player,"&cError: The new name cannot equal the old one!");
									return true;
								}
								// Refuses to overwrite a section that already exists under the new
								// key.
								if (plugin.getConfig().getConfigurationSection("treasure-types." + name) != null)
								{
									message(player,"&cError: The treasure type " + name + " already exists!");
									return true;
								}
								String npath = "treasure-types." + current;
								message(player,"&7Changing name...");
								// Deep keys are copied under the new key before the old section is
								// set to null. Reversing that order would delete the values before
								// they are read.
								for (String t:plugin.getConfig().getConfigurationSection(npath).getKeys(true))
								{
									plugin.getConfig().set("treasure-types." + name + "." + t, plugin.getConfig().get(path + t));
									plugin.saveConfig();
								}
								plugin.getConfig().set("treasure-types." + name + ".GUI-display.name", displayName);
								message(player,"&7Name changed from " + current + " to " + chatName + " ");
								plugin.getConfig().set(npath, null);
								plugin.saveConfig();
								return true;
							}
							else if (args[2].equalsIgnoreCase("display"))
							{
								// Stored uppercased to follow Material-style names. For example,
								// diamond_sword is saved as DIAMOND_SWORD and shown as "Diamond
								// Sword ".
								String displayItem = args[3];
								displayItem = displayItem.toUpperCase();
								plugin.getConfig().set(path + "GUI-display.item", displayItem);
								plugin.saveConfig();
								message(player,"&aDisplay Item for &7" + type + "&a set to " + capital(displayItem));
								return true;
							}
							else if (args[2].equalsIgnoreCase("messages"))
							{
								Boolean enabled = true;
								try
								{
									// Only the words true or false, in any case, are accepted;
									// anything else is thrown into the catch so the same error
									// text is sent.
									if (!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")) throw new IllegalArgumentException(args[3]);
									enabled = Boolean.valueOf(args[3]);
								}
								catch (Exception e)
								{
									message(player,"&cError: Messages can only be set to &7true &cor &7false&c!");
									return true;
								}
								plugin.getConfig().set(path + "message.enabled", enabled);
								plugin.saveConfig();
								message(player,"&aSet messages to &7" + enabled + "&a for " + type);
								return true;
							}
							else if (args[2].equalsIgnoreCase("broadcast"))
							{
								Boolean enabled = true;
								try
								{
									if (!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")) throw new IllegalArgumentException(args[3]);
									enabled = Boolean.parseBoolean(args[3]);
								}
								catch (Exception e)
								{
									message(player,"&cError: Broadcast can only be set to &7true &cor &7false&c!");
									return true;
								}
								plugin.getConfig().set(path + "broadcast.enabled", enabled);
								plugin.saveConfig();
								message(player,"&aSet broadcast to &7" + enabled + "&a for " + type);
								return true;
							}
							else if (args[2].equalsIgnoreCase("sound"))
							{
								// The "sound" setting writes to the playsound.enabled key.
								Boolean enabled = true;
								try
								{
									if (!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")) throw new IllegalArgumentException(args[3]);
									enabled = Boolean.valueOf(args[3]);
								}
								catch (Exception e)
								{
									message(player,"&cError: Sound can only be set to &7true &cor &7false&c!");
									return true;
								}
								plugin.getConfig().set(path + "playsound.enabled", enabled);
								plugin.saveConfig();
								message(player,"&aSet sound to &7" + enabled + "&a for " + type);
								return true;
							}
							else if (args[2].equalsIgnoreCase("displayname"))
							{
								String message = args[3];
								if (message.contains("."))
								{
									message(player,"&cThe name cannot contain dots!");
									return true;
								}
								plugin.getConfig().set(path + "GUI-display.name", message);
								plugin.saveConfig();
								message(player,"&aSet displayname to " + message + "&a for " + type);
								return true;
							}
							else if (args[2].equalsIgnoreCase("particle"))
							{
								Boolean enabled = true;
								try
								{
									if (!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")) throw new IllegalArgumentException(args[3]);
									enabled = Boolean.parseBoolean(args[3]);
								}
								catch (Exception e)
								{
									message(player,"&cError: Particle can only be set to &7true &cor &7false&c!");
									return true;
								}
								plugin.getConfig().set(path + "particle.enabled", enabled);
								plugin.saveConfig();
								message(player,"&aSet particle to &7" + enabled + "&a for " + type);
								return true;
							}
							// Reached when the type matched but the setting word is none of those
							// handled above.
							message(player,"&cError in the syntax!");
							message(player,"&c/st set <loot type> [chance/display/displayname/particle/message/broadcast/playsound] <chance;item;name;true/false>");
							return true;
						}
					}
					// No treasure type key matched the stripped name.
					message(player,"&cError: " + type + " is not a valid loot type!");
					return true;
				}
				// Four arguments that are not "set" end without any message.
				return true;
			}
			// Five or more arguments only get the usage line.
			if (!sender.hasPermission("stonetreasures.admin"))
			{
				sender.sendMessage(ChatColor.RED + "You do not have permission to do this!");
				return true;
			}
			sender.sendMessage(ChatColor.RED + "Usage: /st <reload;gui;debug;give;links>");
			return true;
		}
		return true;
	}
	
	/**
	 * Gives one random treasure of type now to the player. Entries are numbered keys under
	 * treasures, and the index is nextInt(count)+1; with three entries that is 1, 2 or 3, so the
	 * keys must run 1..n. An empty or missing section makes the count zero or the lookup null, and
	 * then nextInt or getKeys throws. The entry's type picks an item, a single console command or
	 * a list of them.
	 */
	public void treasure(String now,Player player)
	{
		Random ran = new Random();
		// Debug lines go only to players listed in options.debug.
		debug = plugin.getConfig().getStringList("options.debug").contains(player.getName());
		int itemsum = plugin.getConfig().getConfigurationSection("treasure-types." + now + ".treasures").getKeys(false).size();
		int Index = ran.nextInt(itemsum)+1;
		String path = "treasure-types." + now + ".treasures." + Index + ".";
		String treasureType = plugin.getConfig().getString(path + "type");
		if (treasureType.equalsIgnoreCase("item"))
		{
			String itemString = plugin.getConfig().getString(path + "item");
			Material Treasure = Material.APPLE;
			int Damage = 0;
			// The "NAME:damage" form sets a data value. For example, "WOOL:14" gives material WOOL
			// with damage 14, while a plain name keeps damage 0.
			if (itemString.contains(":"))
			{
				String[] ars = itemString.split(":");
				Treasure = Material.getMaterial(ars[0]);
				Damage = Integer.parseInt(ars[1]);
			}
			else
			{
				Treasure = Material.getMaterial(plugin.getConfig().getString(path + "item"));
			}
			// getInt yields 0 for a missing key, so the string lookup is used to tell "absent"
			// apart and default the amount to 1.
			int Amount = plugin.getConfig().getInt(path + "amount");
			if (plugin.getConfig().getString(path + "amount") == null)
			{
				if (debug) player.sendMessage(dprefix + "§c No amount at '" + path + "amount'! Amount set to 1!");
				Amount = 1;
			}
			// An unknown material name falls back to APPLE; only debug-listed players are told
			// why.
			if (Treasure == null)
			{
				Treasure = Material.APPLE;
				if (debug) player.sendMessage(dprefix + "§c Item at '" + path + "item' not valid!");
			}
			if (Integer.toString(Damage) == null)
			{
				Damage = 0;
			}
			String TreasureName = Treasure.toString();
			TreasureName = capital(TreasureName);
			ItemStack Item = new ItemStack(Treasure, Amount, (short) Damage);
			String Name = plugin.getConfig().getString(path + "name");
			ItemMeta Meta = Item.getItemMeta();
			// Unbreakable is applied only when the key exists and is true. 1.8 servers need
			// Spigot's meta extension, plain 1.8 Bukkit warns the player on every give, and newer
			// servers use ItemMeta directly.
			if (plugin.getConfig().getString(path + "unbreakable") != null)
			{
				if (plugin.getConfig().getBoolean(path + "unbreakable"))
				{
					if (versionString.contains("1.8"))
					{
						if (versionString.contains("Spigot"))
						{
							Meta.spigot().setUnbreakable(true);
						}
						else
						{
							player.sendMessage(ChatColor.GRAY + "[StoneTreasures]" + ChatColor.RED + "1.8 bukkit servers cannot use the 'unbreakable' option. Please contact an " + "admin and send them this message. The option needs to be removed, or players will continue to get this message.");
						}
					}
					else
					{
						Meta.setUnbreakable(true);
					}
				}
			}
			if (Name != null)
			{
				Name = ChatColor.translateAlternateColorCodes('&', Name);
				Meta.setDisplayName(Name);
			}
			// Each lore line has its '&' codes translated separately.
			List<String> Lore = plugin.getConfig().getStringList(path + "lore");
			List<String> ColoredLore = new ArrayList<>();
			if (Lore != null)
			{
				for (String ss:Lore)
				{
					ColoredLore.add(ChatColor.translateAlternateColorCodes('&', ss));
				}
				Meta.setLore(ColoredLore);
			}
			// Meta is applied before enchanting; the enchantments below are added to the stack
			// afterwards rather than to this meta object.
			Item.setItemMeta(Meta);
			// Clears the shared map so enchantments from the previous item are not carried over.
			enchantInt.clear();
			List<String> enchants = plugin.getConfig().getStringList(path + "enchants");
			if (enchants != null)
			{
				for (String single:enchants)
				{
					// Entry forms: "random" picks a random enchantment at a random level;
					// "random:n" or "random:random" picks a random enchantment at level n or a
					// random level; "NAME:random" draws 1..max from Enchants; "NAME:n" uses n.
					// Names missing from Enchants are skipped, and a name without a level sends an
					// error to the player.
					String[] ss = single.split(":");
					if (ss.length == 1)
					{
						if (ss[0].equalsIgnoreCase("random"))
						{
							int rn = ran.nextInt(enchantList.size());
							int level = ran.nextInt(Enchants.get(Enchantment.getByName(enchantList.get(rn)))) + 1;
							enchantInt.put(Enchantment.getByName(enchantList.get(rn)), level);
						}
						else
						{
							player.sendMessage(ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in the config! " + " (" + now + ", treasure " + Index + ")");
						}
					}
					else
					{
						if (ss[0].equalsIgnoreCase("random"))
						{
							int rn = ran.nextInt(enchantList.size());
							enchantInt.put(Enchantment.getByName(enchantList.get(rn)), ss[1].equalsIgnoreCase("random") ? ran.nextInt(Enchants.get(Enchantment.getByName(enchantList.get(rn)))) + 1 : Integer.parseInt(ss[1]));
						}
						else if (!Enchants.containsKey(Enchantment.getByName(ss[0])))
						{
							// not an enchantment of this server: skipped
						}
						else if (ss[1].equalsIgnoreCase("random"))
						{
							// For example, "DIG_SPEED:random" with a table max of 5 gives
							// nextInt(5)+1, a level from 1 to 5.
							int level = Enchants.get(Enchantment.getByName(ss[0]));
							int rn = ran.nextInt(level)+1;
							enchantInt.put(Enchantment.getByName(ss[0]), rn);
						}
						else
						{
							enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
						}
					}
				}
				// The unsafe variant accepts any level and any item type, so a configured
				// "SHARPNESS-style" level above the normal cap still applies.
				Item.addUnsafeEnchantments(enchantInt);
			}
			
			player.getInventory().addItem(Item);
			// The announced name comes from the stack's material through capital, not from the
			// custom display name.
			message(player,"&6You received an &e" + capital(Item.getType().toString()));
		}
		else if (treasureType.equalsIgnoreCase("command"))
		{
			// %player% is replaced with the receiver's name and the command runs as the console.
			String command = plugin.getConfig().getString(path + "command");
			if (command.contains("%player%"))
			{
				command = command.replace("%player%", player.getName());
			}
			plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
			message(player,"&6You received an &ecommand");
		}
		else if (treasureType.equalsIgnoreCase("command-list"))
		{
			// Runs each listed command in order, with the same %player% replacement as a single
			// command.
			List<String> commands = plugin.getConfig().getStringList(path + "commands");
			int size = commands.size();
			for (int x=0;x<size;x++)
			{
				String command = commands.get(x);
				if (command.contains("%player%"))
				{
					command = command.replace("%player%", player.getName());
				}
				plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
			}
			message(player,"&6You received an &ecommand-list");
		}
		else
		{
			// Any other type is reported along with the type name and entry index, so the config
			// can be corrected.
			message(player,"&cError: the type specified can only be 'command', 'command-list' or 'item', not " + treasureType);
			message(player,"&CError at: " + ChatColor.DARK_RED + now + ", treasure " + Index);
		}
		return;
	}

	/**
	 * Lowercases the text and upper-cases the first letter of each underscore-separated word,
	 * adding a trailing space after each word. DIAMOND_SWORD becomes "Diamond Sword " and APPLE
	 * becomes "Apple". An empty string, or an empty segment such as in A__B, makes charAt throw.
	 */
	public String capital(String message)
	{
		message = message.toLowerCase();
		if (message.contains("_"))
		{
			String[] words = message.split("_");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < words.length; i++)
			{
				char first = words[i].charAt(0);
				char upperFirst = Character.toUpperCase(first);
				// replaceFirst swaps the first occurrence of that character, which is the word's
				// first letter because it is looked up from index 0.
				words[i] = words[i].replaceFirst(Character.toString(first), Character.toString(upperFirst));
				sb = sb.append(words[i] + " ");
				message = sb.toString();
			}
		}
		else
		{
			char first = message.charAt(0);
			char upperFirst = Character.toUpperCase(first);
			message = message.replaceFirst(Character.toString(first), Character.toString(upperFirst));
		}
		return message;
	}
	
	/**
	 * The Player overload is chosen when the argument's static type is Player; it behaves the same
	 * as the CommandSender one.
	 */
	public void message(Player player,String message)
	{
		message = color(message);
		player.sendMessage(message);
	}
	
	/**
	 * Translates '&' colour codes into section-sign codes.
	 */
	public String color(String s)
	{
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}
	
	public void message(CommandSender player,String message)
	{
		message = color(message);
		player.sendMessage(message);
	}
	
	/**
	 * Fills Enchants with each enchantment's highest random level and enchantList with the
	 * matching names. The last five enchantments are added only when the server version text lacks
	 * "1.8". It is called before every give; the map entries are re-put with the same values each
	 * time.
	 */
	@SuppressWarnings("deprecation")
	public void addEnchants()
	{
		Enchants.put(Enchantment.ARROW_DAMAGE,5);
		Enchants.put(Enchantment.ARROW_FIRE,2);
		Enchants.put(Enchantment.ARROW_INFINITE,1);
		Enchants.put(Enchantment.ARROW_KNOCKBACK,2);
		Enchants.put(Enchantment.DAMAGE_ALL,5);
		Enchants.put(Enchantment.DAMAGE_ARTHROPODS,5);
		Enchants.put(Enchantment.DAMAGE_UNDEAD,5);
		Enchants.put(Enchantment.DEPTH_STRIDER,2);
		Enchants.put(Enchantment.DIG_SPEED,5);
		Enchants.put(Enchantment.DURABILITY,5);
		Enchants.put(Enchantment.FIRE_ASPECT,2);
		Enchants.put(Enchantment.KNOCKBACK,2);
		Enchants.put(Enchantment.LOOT_BONUS_BLOCKS,3);
		Enchants.put(Enchantment.LOOT_BONUS_MOBS,3);
		Enchants.put(Enchantment.LUCK,3);
		Enchants.put(Enchantment.LURE,3);
		Enchants.put(Enchantment.OXYGEN,1);
		Enchants.put(Enchantment.PROTECTION_ENVIRONMENTAL,5);
		Enchants.put(Enchantment.PROTECTION_EXPLOSIONS,5);
		Enchants.put(Enchantment.PROTECTION_FIRE,5);
		Enchants.put(Enchantment.PROTECTION_FALL,5);
		Enchants.put(Enchantment.PROTECTION_PROJECTILE,5);
		Enchants.put(Enchantment.SILK_TOUCH,1);
		Enchants.put(Enchantment.THORNS,3);
		Enchants.put(Enchantment.WATER_WORKER,1);
		if (!versionString.contains("1.8"))
		{
			Enchants.put(Enchantment.BINDING_CURSE,1);
			Enchants.put(Enchantment.FROST_WALKER,1);
			Enchants.put(Enchantment.MENDING,1);
	        Enchants.put(Enchantment.SWEEPING_EDGE,3);
	        Enchants.put(Enchantment.VANISHING_CURSE,1);
		}
		// These names must stay in step with the keys put into Enchants above, because random
		// picks look up the max level by the name chosen from this list.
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
        if (!versionString.contains("1.8"))
		{
			enchantList.add("BINDING_CURSE");
	        enchantList.add("FROST_WALKER");
	        enchantList.add("MENDING");
	        enchantList.add("SWEEPING_EDGE");
	        enchantList.add("VANISHING_CURSE");
		}
	}
}
