/*
 * Rolls a weighted chance on each block a player breaks. When a treasure type wins, it gives one
 * randomly chosen reward from that type's config section. onStoneBreak filters by cancellation,
 * WorldGuard build rights, game mode and world, then fills the shared Chance list with
 * 0.001-percent entries, draws one, and checks permission and allowed blocks before calling
 * Treasures. Treasures picks a numbered reward and branches on its type: items get a name, lore
 * and enchantments and are delivered by drop, GUI list or inventory, while commands and potion
 * effects apply at once. Dropped items may be soul-bound in a map that onSoulPickup consults.
 */
package events;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Scratch fields such as Chance, enchantInt and enchantList are cleared and refilled inside single
 * calls, so one listener instance serves every event and depends on calls not interleaving.
 */
public class TreasureEvents implements Listener {
	/**
	 * Looks up the already loaded plugin instance when this listener is constructed; every config
	 * read below goes through it.
	 */
	MainTreasures plugin = MainTreasures.getPlugin(MainTreasures.class);
	/**
	 * Resolved once at construction and only cast and used when getWorldGuardEnabled reports true
	 * in onStoneBreak.
	 */
	Plugin worldGuard = (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
	/**
	 * Searched for "1.8" to turn off particles, soul binding on block drops and the newer
	 * enchantments, and to choose the Spigot route for unbreakable items.
	 */
	String versionString = plugin.getServer().getVersion();
	/**
	 * Holds the explicitly named enchantments for the item being built; it is cleared at the start
	 * of each item's enchant step and applied in one addUnsafeEnchantments call.
	 */
	HashMap<Enchantment, Integer> enchantInt = new HashMap<Enchantment, Integer>();
	/**
	 * Maximum level per enchantment, filled by addEnchants; it bounds random levels and decides
	 * whether a configured enchantment name is recognised.
	 */
	HashMap<Enchantment, Integer> Enchants = new HashMap<Enchantment, Integer>();
	/**
	 * Maps each dropped reward entity to the one player allowed to pick it up; an entry goes when
	 * the owner picks the item up, or when the entity is no longer valid at the next soul-bound
	 * drop.
	 */
	HashMap<Item, Player> soulBound = new HashMap<>();
	String dprefix = "§2§lDebug > §r";
	/**
	 * Names drawn by index in checkEnch; each name must also be a key in Enchants, because its
	 * maximum level is read from there.
	 */
	List<String> enchantList = new ArrayList<String>();
	/**
	 * Bag of treasure-type keys, one entry per 0.001 percent of chance, plus "null" entries
	 * meaning no treasure; filled and cleared within a single onStoneBreak call.
	 */
	List<String> Chance = new ArrayList<String>();
	
	List<String> commonBlocks; 
	List<String> uncommonBlocks;
	List<String> rareBlocks;
	List<String> epicBlocks;
	List<String> legendaryBlocks;
	
	/**
	 * Returns the live map held by this listener, so changes made through it affect pickup checks.
	 */
	public HashMap<Item, Player> getSoulBound() {
		return soulBound;
	}

	/**
	 * Closes whatever inventory each online player currently has open.
	 */
	public void onConfigReload() {
		for (Player players : Bukkit.getOnlinePlayers()) {
			players.closeInventory();
		}
	}

	/**
	 * Reports a find according to options.log-mode: "console" prints to standard output, "admin"
	 * messages every online player holding stonetreasures.log, and "both" does both. "disabled" or
	 * "false" stays silent; a missing key or any other value messages the finder with an error.
	 */
	public void Log(Player player, String Treasure, String Block, String lootTable) {
		String mode = plugin.getConfig().getString("options.log-mode");
		if (mode == null) {
			message(player, "&cERROR: 'options.log' cannot be found!");
			return;
		}
		if (mode.equalsIgnoreCase("disabled") || mode.equalsIgnoreCase("false")) {
			return;
		} else if (mode.equalsIgnoreCase("console")) {
			System.out.println(player.getName() + " just found " + capital(Treasure) + " from " + lootTable + " in " + Block);
		} else if (mode.equalsIgnoreCase("admin")) {
			for (Player online : plugin.getServer().getOnlinePlayers()) {
				if (online.hasPermission("stonetreasures.log")) {
					message(online, "&7[&8ST Log &7] &6 " + player.getName() + " just found " + capital(Treasure) + " from " + lootTable + " in " + Block);
				}
			}
		} else if (mode.equalsIgnoreCase("both")) {
			System.out.println(player.getName() + " just found " + capital(Treasure) + " from " + lootTable + " in " + Block);
			for (Player online : plugin.getServer().getOnlinePlayers()) {
				if (online.hasPermission("stonetreasures.log")) {
					message(online, "&7[&8ST Log &7] &6 " + player.getName() + " just found " + capital(Treasure) + " from " + lootTable + " in " + Block);
				}
			}
		} else {
			message(player, "&cERROR: 'options.log' can only be 'disabled', 'console', 'admin' or 'both'!");
		}
	}
	
	/**
	 * MONITOR priority runs after the other handlers, so a cancellation by another plugin is
	 * already settled; cancelled breaks get no roll.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onStoneBreak(BlockBreakEvent e) {
		if (e.isCancelled()) {
			return;
		}
		Player player = e.getPlayer();
		// Debug output is per player: it is shown only when the breaker's name appears in the
		// options.debug list.
		Boolean debug = plugin.getConfig().getStringList("options.debug").contains(player.getName());
		// The block must be buildable for the player under WorldGuard, but only when the plugin
		// reports WorldGuard as enabled.
		if (plugin.getWorldGuardEnabled()) {
			if (!((WorldGuardPlugin) worldGuard).canBuild(player, e.getBlock())) {
				if (debug) {
					player.sendMessage(dprefix + "§cPlayer can't build here");
				}
				return;
			} else {
				if (debug) {
					player.sendMessage(dprefix + "§aPlayer can build here");
				}
			}
		}
		// "survival" and "creative" limit rolls to that game mode and "all" accepts any. Any other
		// value only warns the player, and processing continues without a mode check.
		if (plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("survival")) {
			if (player.getGameMode() != GameMode.SURVIVAL) {
				return;
			}
		} else if (plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("creative")) {
			if (player.getGameMode() != GameMode.CREATIVE) {
				return;
			}
		} else if (plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("all")) {

		} else {
			message(player, "&cERROR: 'options.allowed-modes' can only be 'survival', 'creative' or 'all'!");
		}
		World world = player.getWorld();
		// Only worlds named in options.allowed-worlds can give treasure; an empty list blocks
		// every world.
		List<String> allowedWorlds = plugin.getConfig().getStringList("options.allowed-worlds");
		if (!allowedWorlds.contains(world.getName())) {
			return;
		}

		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
		double multiplier = 1;
		// Entries are read as keys 1 to size, so the section must be numbered from 1 without gaps.
		// When several permissions match, the last matching entry wins. Operators are excluded and
		// keep multiplier 1.
		int size = plugin.getConfig().getConfigurationSection("multiplier-permissions").getKeys(false).size();
		if (size != 0) {
			for (int y = 0; y < size; y++) {
				int tracker = y + 1;
				String permission = plugin.getConfig().getString("multiplier-permissions." + tracker + ".permission");
				if (player.hasPermission(permission) && !player.isOp()) {
					multiplier = plugin.getConfig().getDouble("multiplier-permissions." + tracker + ".multiplier");
				}
			}
		}
		if (debug) {
			player.sendMessage(dprefix + "§aMultiplier: " + multiplier);
		}
		// Each list entry stands for 0.001 percent of chance
		Double total = 0.0;
		// Example: type "rare" with percent-chance 0.5 and multiplier 2 becomes 1.0 and adds about
		// 1000 entries; summing steps of .001 in floating point can add one entry more or less.
		for (String d : treasures) {
			Double chance = plugin.getConfig().getDouble("treasure-types." + d + ".percent-chance");
			chance = chance * multiplier;
			for (double x = 0; x < chance; x = x + .001) {
				Chance.add(d);
			}
			total = total + chance;
		}
		// The rest of 100 percent is filled with "null" entries, so a total of 1.0 puts about
		// 99000 misses beside 1000 hits. When the scaled chances pass 100, no misses are added and
		// some type always wins, in proportion to its entry count.
		Double remaining = 100 - total;
		if (!(remaining < 0)) {
			for (double x = 0; x < remaining; x = x + .001) {
				Chance.add("null");
			}
		}

		Random ran = new Random();
		// Uniform draw over the whole bag, so a type wins with probability equal to its entry
		// count divided by the bag size.
		int Index = ran.nextInt(Chance.size());
		String current = Chance.get(Index);
		// Cleared right after the draw because the list is a field; otherwise entries would pile
		// up from break to break.
		Chance.clear();
		if (current.equals("null")) {
			if (debug) {
				player.sendMessage(dprefix + "§cNo treasures");
			}
			return;
		} else {
			if (debug) {
				player.sendMessage(dprefix + "§aTreasure: " + current);
			}
		}

		// The permission stonetreasures.treasures.<type> is checked after the draw, so a player
		// without it gets nothing for this break rather than a redraw.
		if (!player.hasPermission("stonetreasures.treasures." + current) && !player.isOp()) {
			if (debug) {
				player.sendMessage(dprefix + "§cNo permission for " + current);
			}
			return;
		}

		List<String> allowedBlocks = plugin.getConfig().getStringList("treasure-types." + current + ".allowed-blocks");
		
		Block block = e.getBlock();
		// The legacy data value as a decimal string, compared with the part after ':' in
		// allowed-blocks entries.
		String blockdata = Byte.toString(block.getData());
		String blocktype = block.getType().toString();

		// A "TYPE:data" entry needs both the material name and the data value to match, so
		// "STONE:1" accepts only stone with data 1. A bare "TYPE" entry accepts any data. The
		// first match calls Treasures and ends the handler.
		for (String s : allowedBlocks) {
			if (s.contains(":")) {
				String[] allowed = s.split(":");
				if (allowed[0].equals(blocktype) && allowed[1].equals(blockdata)) {
					if (debug) {
						player.sendMessage(dprefix + "§aBlock is allowed for " + current);
					}
					if (debug) {
						player.sendMessage(dprefix + "§aBlock: " + blocktype.toLowerCase() + ":" + blockdata);
					}
					Treasures(player, block, current);
					return;
				} else {
					continue;
				}

			} else {
				if (s.equals(blocktype)) {
					if (debug) {
						player.sendMessage(dprefix + "§aBlock is allowed for " + current);
					}
					if (debug) {
						player.sendMessage(dprefix + "§aBlock: " + blocktype.toLowerCase() + ":" + blockdata);
					}
					Treasures(player, block, current);
					return;
				}
			}
		}
		if (debug) {
			player.sendMessage(dprefix + "§cBlock not allowed for " + current);
		}
	}

	@EventHandler
	public void onSoulPickup(EntityPickupItemEvent e) {
		// Only pickups by players are checked; other entities are not held back.
		if (!(e.getEntity() instanceof Player)) return;
		Player player = (Player) e.getEntity();
		Item item = e.getItem();
		Player allowed = soulBound.get(item);
		if (allowed == null) return;
		// Any player other than the owner is refused. The owner's own pickup releases the binding
		// by removing the entry.
		if (player != allowed) {
			e.setCancelled(true);
			return;
		}
		soulBound.remove(item);
	}

	/**
	 * Gives one reward from treasure type now to player for block. options.plugin "disabled" turns
	 * rewards off, and "admin" limits them to holders of stonetreasures.admin.
	 */
	public void Treasures(Player player, Block block, String now) {
		if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("disabled")) {
			return;
		}
		if (plugin.getConfig().getString("options.plugin").equalsIgnoreCase("admin")) {
			if (!player.hasPermission("stonetreasures.admin")) {
				return;
			}
		}
		Random ran = new Random();
		Boolean debug = plugin.getConfig().getStringList("options.debug").contains(player.getName());
		// Refills enchantList and Enchants before any enchantment lookup below.
		addEnchants();
		// A reward is picked uniformly from keys 1 to n under treasures, so they must be numbered
		// from 1 without gaps; with n of 3, Index is 1, 2 or 3.
		int itemsum = plugin.getConfig().getConfigurationSection("treasure-types." + now + ".treasures").getKeys(false).size();
		int Index = ran.nextInt(itemsum) + 1;
		String path = "treasure-types." + now + ".treasures." + Index + ".";		

		String treasureType = plugin.getConfig().getString(path + "type");
		// Each known type logs the find, delivers the reward, and plays sound, broadcasts and
		// spawns particles. An unknown type only reports an error.
		if (treasureType.equalsIgnoreCase("item")) {
			String itemString = plugin.getConfig().getString(path + "item");
			Log(player, itemString, capital(block.getType().toString()), now);
			Material Treasure = Material.APPLE;
			int Damage = 0;
			// In "MATERIAL:damage" the part after ':' is parsed as the damage value; without ':'
			// the whole string names the material.
			if (itemString.contains(":")) {
				String[] args = itemString.split(":"); 
				Treasure = Material.getMaterial(args[0]);
				Damage = Integer.parseInt(args[1]);
			} else {
				Treasure = Material.getMaterial(plugin.getConfig().getString(path + "item"));
			}
			// getInt gives 0 for a missing key, so a missing amount is detected through getString
			// and replaced with 1.
			int Amount = plugin.getConfig().getInt(path + "amount");
			if (plugin.getConfig().getString(path + "amount") == null) {
				if (debug) {
					player.sendMessage(dprefix + "§c No amount at '" + path + "amount'! Amount set to 1!");
				}
				Amount = 1;
			}
			if (Treasure == null) {
				Treasure = Material.APPLE; // So that if an invalid material was specified, the plugin still works.
				if (debug) {
					player.sendMessage(dprefix + "§c Item at '" + path + "item' not valid!");
				}
			}
			if (Integer.toString(Damage) == null) {
				Damage = 0;
			}
			String TreasureName = Treasure.toString();
			TreasureName = capital(TreasureName);
			// The damage value is narrowed to short for the legacy three-argument constructor.
			ItemStack Item = new ItemStack(Treasure, Amount, (short) Damage);

			String Name = plugin.getConfig().getString(path + "name");
			ItemMeta Meta = Item.getItemMeta();

			// The key must exist and be true. On 1.8, only Spigot servers offer unbreakability,
			// through spigot(); other 1.8 servers message the finder on every such find.
			if (plugin.getConfig().getString(path + "unbreakable") != null) {
				if (plugin.getConfig().getBoolean(path + "unbreakable")) {
					if (versionString.contains("1.8")) {
						if (versionString.contains("Spigot")) {
							Meta.spigot().setUnbreakable(true);
						} else {
							player.sendMessage(ChatColor.GRAY + "[StoneTreasures]" + ChatColor.RED + "1.8 bukkit servers cannot use the 'unbreakable' option. Please contact an " +
									"admin and send them this message. The option needs to be removed, or players will continue to get this message.");
						}
					} else {
						Meta.setUnbreakable(true);
					}
				}
			}
			if (Name != null) {
				Name = ChatColor.translateAlternateColorCodes('&', Name);
				Meta.setDisplayName(Name);
			}
			// Each lore line has its & colour codes translated, and the translated list replaces
			// the item's lore.
			List<String> Lore = plugin.getConfig().getStringList(path + "lore");
			List<String> ColoredLore = new ArrayList<String>();
			if (Lore != null) {
				for (String s : Lore) {
					ColoredLore.add(ChatColor.translateAlternateColorCodes('&', s));
				}
				Meta.setLore(ColoredLore);
			}

			// The meta is written back before enchanting, because the enchant steps change the
			// stack itself.
			Item.setItemMeta(Meta);

			// Accepted entries: "random" and "random:random" add one random enchantment at a
			// random level, "random:N" a random one at level N, "NAME:N" a fixed one, and
			// "NAME:random" that enchantment at a level from 1 to its maximum. Names not found in
			// Enchants are skipped.
			enchantInt.clear();
			List<String> enchants = plugin.getConfig().getStringList(path + "enchants");
			// allow-curses on the treasure type decides whether random draws may pick a curse.
			Boolean curses = plugin.getConfig().getBoolean("treasure-types." + now + ".allow-curses");

			if (enchants != null) {
				for (String single : enchants) {
					String[] ss = single.split(":");
					if (ss.length == 1) {
						if (ss[0].equalsIgnoreCase("random")) {
							Item = checkEnch(Item, player, curses);
						} else {
							player.sendMessage(ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in the config! " +
									" (" + now + ", treasure " + Index + ")");
						}
					} else {
						if (ss[0].equalsIgnoreCase("random")) {
							if (ss[1].equalsIgnoreCase("random")) {
								Item = checkEnch(Item, player, curses);
							} else {
								Item = checkEnch(Item, player, curses, Integer.parseInt(ss[1]));
							}
						} else if (!Enchants.containsKey(Enchantment.getByName(ss[0]))) {
							// not an enchantment of this server: skipped
						} else if (ss[1].equalsIgnoreCase("random")) {
							// Example: DAMAGE_ALL has maximum 5 in Enchants, so nextInt(5)+1 gives
							// a level from 1 to 5.
							int level = Enchants.get(Enchantment.getByName(ss[0]));
							int rn = ran.nextInt(level) + 1;
							enchantInt.put(Enchantment.getByName(ss[0]), rn);
						} else {
							// Fixed levels are not capped. addUnsafeEnchantments below accepts
							// levels above the natural maximum and items the enchantment would not
							// normally fit.
							enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
						}
					}

				}
				// Named enchantments are applied together after the loop, while random ones were
				// added to the stack during it.
				Item.addUnsafeEnchantments(enchantInt);
			}
			// These run before delivery, so they happen even when the GUI list is full or
			// drop-mode has an unrecognised value.
			playSound(now, player);
			broadCast(now, player, Index, TreasureName, Name);
			particle(block, now, player);
			// "drop" throws the item at the block and "gui" stores a reference in the player's
			// reward list. "inventory" adds the item directly, or drops it at the player when no
			// slot is empty. Any other value gives nothing.
			String mode = plugin.getConfig().getString("options.drop-mode");
			if (mode.equalsIgnoreCase("drop")) {
				dropItem(player, block, Item, now, TreasureName, Name, Index);
			} else if (mode.equalsIgnoreCase("gui")) {
				guiItem(player, now, Index, Name, TreasureName, Item);
			} else if (mode.equalsIgnoreCase("inventory")) {
				if (player.getInventory().firstEmpty() == -1) {
					invItemFull(player, Item, now, Name, TreasureName, Index);
				} else {
					invItem(player, Item, now, Name, TreasureName, Index);
				}
			}
		} else if (treasureType.equalsIgnoreCase("command")) {
			String command = plugin.getConfig().getString(path + "command");
			Log(player, command, capital(block.getType().toString()), now);
			String Name = plugin.getConfig().getString(path + "name");
			String TreasureName = "command";
			String Message = plugin.getConfig().getString("treasure-types." + now + ".message.message");
			// %player% becomes the finder's name, then the command runs as the console sender,
			// once per find.
			if (command.contains("%player%")) {
				command = command.replace("%player%", player.getName());
			}
			if (Name != null) {
				Name = ChatColor.translateAlternateColorCodes('&', Name);
			}
			// The message is sent only when message.enabled is true; a missing message text then
			// reports an error instead.
			Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
			if (messages) {
				if (Message != null) {
					// %item% becomes the fixed word "command". %broadcastname% is replaced only
					// inside the %name% branch, and only when a custom name is set; otherwise it
					// stays in the text.
					if (Message.contains("%item%")) {
						Message = Message.replaceAll("%item%", TreasureName);
					}
					if (Message.contains("%name%")) {
						if (Name != null) {
							Message = Message.replaceAll("%name%", Name);
							Message = Message.replaceAll("%broadcastname%", Name);
						} else {
							Message = Message.replaceAll("%name%", TreasureName);
						}
					}
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
				} else {
					player.sendMessage("§cERROR: Message at " + now + " is empty! §7[StoneTreasures]");
				}
			}

			plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
			playSound(now, player);
			broadCast(now, player, Index, TreasureName, Name);
			particle(block, now, player);
		} else if (treasureType.equalsIgnoreCase("command-list")) {
			List<String> commands = plugin.getConfig().getStringList(path + "commands");
			String Name = plugin.getConfig().getString(path + "name");
			Log(player, "command-list", capital(block.getType().toString()), now);
			String TreasureName = "command";
			String Message = plugin.getConfig().getString("treasure-types." + now + ".message.message");
			// Each command in the list runs in order with %player% replaced, before any message is
			// sent.
			int size = commands.size();
			for (int x = 0; x < size; x++) {
				String command = commands.get(x);
				if (command.contains("%player%")) {
					command = command.replace("%player%", player.getName());
				}
				plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
			}
			if (Name != null) {
				Name = ChatColor.translateAlternateColorCodes('&', Name);
			}
			Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
			if (messages) {
				if (Message != null) {
					if (Message.contains("%item%")) {
						Message = Message.replaceAll("%item%", TreasureName);
					}
					if (Message.contains("%name%")) {
						if (Name != null) {
							Message = Message.replaceAll("%name%", Name);
							Message = Message.replaceAll("%broadcastname%", Name);
						} else {
							Message = Message.replaceAll("%name%", TreasureName);
						}
					}

					message(player, color(Message));
				} else {
					message(player, "&cERROR: Message at " + now + " is empty!");
				}
			}
			playSound(now, player);
			broadCast(now, player, Index, TreasureName, Name);
			particle(block, now, player);
		} else if (treasureType.equalsIgnoreCase("effect")) {
			String effect = plugin.getConfig().getString(path + "effect");
			Log(player, capital(effect), capital(block.getType().toString()), now);
			// Config levels start at 1 while potion amplifiers start at 0, so a configured 2
			// becomes amplifier 1.
			int amplifier = plugin.getConfig().getInt(path + "amplifier") - 1;
			// Seconds are converted to ticks at 20 per second, so 30 becomes 600.
			int duration = plugin.getConfig().getInt(path + "duration") * 20;
			// The key means "disabled", and the value is inverted when the effect is built, so
			// true hides particles.
			boolean particles = plugin.getConfig().getBoolean(path + "particles-disabled");
			// Each missing value messages an error and falls back: effect FIRE_RESISTANCE,
			// particles shown, amplifier 1 and a duration of 1 tick.
			if (isNull(effect)) {
				message(player, "&cERROR: Effect specified at " + now + ", " + Index + " is not valid!");
				effect = "FIRE_RESISTANCE";
			}
			if (isNull(plugin.getConfig().getString(path + "particles-disabled"))) {
				message(player, "&cERROR: Particles boolean for effect specified at " + now + ", " + Index + " is not valid!");
				particles = false;
			}
			if (isNull(plugin.getConfig().getString(path + "amplifier"))) {
				message(player, "&cERROR: Amplifier specified at " + now + ", " + Index + " is not valid!");
				amplifier = 1;
			}
			if (isNull(plugin.getConfig().getString(path + "duration"))) {
				message(player, "&cERROR: Duration specified at " + now + ", " + Index + " is not valid!");
				duration = 1;
			}
			if (debug) {
				message(player, "&7Effect: " + effect);
			}
			if (debug) {
				message(player, "&7Amplifier: " + Integer.toString(amplifier));
			}
			if (debug) {
				message(player, "&7Duration: " + Integer.toString(duration / 20));
			}
			if (debug) {
				message(player, "&7Particles: " + Boolean.toString(particles));
			}
			// The first false turns ambient off; the last argument shows particles unless
			// particles-disabled was true.
			player.addPotionEffect(new PotionEffect(PotionEffectType.getByName(effect), duration, amplifier, false, !particles));
			
			String Name = plugin.getConfig().getString(path + "name");
			// The fixed word "effect" fills %item% and stands in for %name% when no custom name is
			// set.
			String TreasureName = "effect";
			String Message = plugin.getConfig().getString("treasure-types." + now + ".message.message");
			if (Name != null) {
				Name = ChatColor.translateAlternateColorCodes('&', Name);
			}
			Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
			if (messages) {
				if (Message != null) {
					if (Message.contains("%item%")) {
						Message = Message.replaceAll("%item%", TreasureName);
					}
					if (Message.contains("%name%")) {
						if (Name != null) {
							Message = Message.replaceAll("%name%", Name);
							Message = Message.replaceAll("%broadcastname%", Name);
						} else {
							Message = Message.replaceAll("%name%", TreasureName);
						}
					}
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
				} else {
					player.sendMessage("§cERROR: Message at " + now + " is empty! §7[StoneTreasures]");
				}
			}
			playSound(now, player);
			broadCast(now, player, Index, TreasureName, Name);
			particle(block, now, player);
		} else {
			message(player, "&cError: the type specified can only be 'command', 'command-list' or 'item', not " + treasureType ); 
			message(player, "&CError at: " + ChatColor.DARK_RED + now + ", treasure " + Index); 
		}
	}
	
	/**
	 * Runs only when playsound.enabled is true. A missing or unknown sound name makes
	 * Sound.valueOf throw, which is reported to the player. The volume is read as a whole number
	 * and the pitch is fixed at 1.
	 */
	public void playSound(String now, Player player) {
		if (plugin.getConfig().getBoolean("treasure-types." + now + ".playsound.enabled")) {
			Sound sound = null;
			try {
				sound = Sound.valueOf(plugin.getConfig().getString("treasure-types." + now + ".playsound.sound"));
			} catch (Exception e) {
				player.sendMessage(ChatColor.RED + "Error: the sound specified is not valid!");
				player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + now);
				return;
			}
			try {
				int SoundVolume = plugin.getConfig().getInt("treasure-types." + now + ".playsound.volume");
				player.playSound(player.getLocation(), sound, SoundVolume, 1F);
			} catch (Exception e) {
				player.sendMessage(ChatColor.RED + "Error: the volume specified is not valid!");
				player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + now);
				return;
			}
		}

	}

	/**
	 * Replaces %player% with the display name, %item%, %name% (the custom name, else the item
	 * name) and %broadcastname%, which is left in the text when the reward has no broadcast-name.
	 */
	public void broadCast(String now, Player player, int Index, String TreasureName, String Name) {
		if (plugin.getConfig().getBoolean("treasure-types." + now + ".broadcast.enabled")) {
			String Broadcast = plugin.getConfig().getString("treasure-types." + now + ".broadcast.message");
			String BroadCastName = plugin.getConfig().getString("treasure-types." + now + ".treasures." + Index + ".broadcast-name");
			if (Broadcast != null) {
				if (Broadcast.contains("%player%")) {
					Broadcast = Broadcast.replaceAll("%player%", player.getDisplayName());
				}
				if (Broadcast.contains("%item%")) {
					Broadcast = Broadcast.replaceAll("%item%", TreasureName);
				}
				if (Broadcast.contains("%name%")) {
					if (Name != null) {
						Broadcast = Broadcast.replaceAll("%name%", Name);
					} else {
						Broadcast = Broadcast.replaceAll("%name%", TreasureName);
					}
				}
				if (Broadcast.contains("%broadcastname%")) {
					if (BroadCastName != null) {
						Broadcast = Broadcast.replaceAll("%broadcastname%", BroadCastName);
					}
				}
				// The finder is left out unless their name is in options.debug; then every online
				// player, the finder included, gets the text.
				for (Player online : Bukkit.getOnlinePlayers()) {
					if (plugin.getConfig().getStringList("options.debug").contains(player.getName())) {
						online.sendMessage(ChatColor.translateAlternateColorCodes('&', Broadcast));
					} else {
						if (!online.equals(player)) {
							online.sendMessage(ChatColor.translateAlternateColorCodes('&', Broadcast));
						}
					}
				}
			} else {
				message(player, "&cError: Broadcast message is empty at " + now);
			}
		}
	}

	public void dropItem(Player player, Block block, ItemStack Item, String now, String TreasureName, String Name, int Index) {
		// Offsets of .5, .1 and .5 drop the item from the middle of the broken block, just above
		// its base.
		Item dropped = player.getWorld().dropItemNaturally(block.getLocation().clone().add(.5, .1, .5), Item);
		if (!versionString.contains("1.8")) {
			// Skipped on 1.8. Entities that are no longer valid are pruned on each drop, so the
			// map holds only items still in the world plus the new one.
			soulBound.keySet().removeIf(item -> !item.isValid());
			soulBound.put(dropped, player);
		}
		String BroadCastName = plugin.getConfig().getString("treasure-types." + now + ".treasures." + Index + ".broadcast-name");	

		String Message = plugin.getConfig().getString("treasure-types." + now + ".message.message");
		Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
		if (messages && Message != null) {
			if (Message.contains("%item%")) {
				Message = Message.replaceAll("%item%", TreasureName);
			}
			if (Message.contains("%amount%")) {
				Message = Message.replaceAll("%amount%", Integer.toString(Item.getAmount()));
			}
			if (Message.contains("%name%")) {
				if (Name != null) {
					Message = Message.replaceAll("%name%", Name);
				} else {
					Message = Message.replaceAll("%name%", TreasureName);
				}
			}
			// Unlike broadCast, a missing broadcast-name falls back to the custom name, then to
			// the item name.
			if (Message.contains("%broadcastname%")) {
				if (BroadCastName != null) {
					Message = Message.replaceAll("%broadcastname%", BroadCastName);
				} else {
					if (Name != null) {
						BroadCastName = Name;
					} else {
						BroadCastName = TreasureName;
					}
					Message = Message.replaceAll("%broadcastname%", BroadCastName);
				}
			}
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
		}
	}

	public void guiItem(Player player, String now, int Index, String Name, String TreasureName, ItemStack Item) {
		// Rewards live in the config under rewards.<uuid> as "type:index" strings, such as
		// "rare:3", and the config is saved on every addition.
		UUID uuid = player.getUniqueId();
		String path = "rewards." + uuid;
		List<String> rewards = new ArrayList<String>();
		if (plugin.getConfig().getStringList("rewards." + uuid) != null) {
			int size = plugin.getConfig().getStringList("rewards." + uuid).size();
			// At exactly 36 stored rewards the new one is refused with a message; the list grows
			// only while it is smaller.
			if (size == 36) {
				message(player, "&cWoops! You would have gotten a reward but the GUI was full! Don't forget to empty it! [/st]");
				return;
			}
			rewards = plugin.getConfig().getStringList("rewards." + uuid);
		}
		rewards.add(now + ":" + Index);
		plugin.getConfig().set(path, rewards);
		plugin.saveConfig();
		String BroadCastName = plugin.getConfig().getString("treasure-types." + now + ".treasures." + Index + ".broadcast-name");	

		// GUI deliveries use message.gui-message instead of message.message.
		String Message = plugin.getConfig().getString("treasure-types." + now + ".message.gui-message");	

		Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
		if (messages && Message != null) {
			if (Message.contains("%item%")) {
				Message = Message.replaceAll("%item%", TreasureName);
			}
			if (Message.contains("%amount%")) {
				Message = Message.replaceAll("%amount%", Integer.toString(Item.getAmount()));
			}
			if (Message.contains("%name%")) {
				if (Name != null) {
					Message = Message.replaceAll("%name%", Name);
				} else {
					Message = Message.replaceAll("%name%", TreasureName);
				}
			}
			if (Message.contains("%broadcastname%")) {
				if (BroadCastName != null) {
					Message = Message.replaceAll("%broadcastname%", BroadCastName);
				} else {
					if (Name != null) {
						BroadCastName = Name;
					} else {
						BroadCastName = TreasureName;
					}
					Message = Message.replaceAll("%broadcastname%", BroadCastName);
				}
			}
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
		}
	}

	public void invItem(Player player, ItemStack Item, String now, String Name, String TreasureName, int Index) {
		// Called only after firstEmpty has found a free slot.
		player.getInventory().addItem(Item);
		String BroadCastName = plugin.getConfig().getString("treasure-types." + now + ".treasures." + Index + ".broadcast-name");	
		// %broadcastname% is resolved up front: broadcast-name first, then the custom name, then
		// the item name.
		if (BroadCastName == null) {
			if (Name != null) {
				BroadCastName = Name;
			} else {
				BroadCastName = TreasureName;
			}
		}

		String Message = plugin.getConfig().getString("treasure-types." + now + ".message.message");
		Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
		if (messages) {
			if (Message != null) {
				if (Message.contains("%item%")) {
					Message = Message.replaceAll("%item%", TreasureName);
				}
				if (Message.contains("%amount%")) {
					Message = Message.replaceAll("%amount%", Integer.toString(Item.getAmount()));
				}
				if (Message.contains("%name%")) {
					if (Name != null) {
						Message = Message.replaceAll("%name%", Name);
					} else {
						Message = Message.replaceAll("%name%", TreasureName);
					}
				}
				if (Message.contains("%broadcastname%")) {
					if (BroadCastName != null) {
						Message = Message.replaceAll("%broadcastname%", BroadCastName);
					}
				}

				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
			} else {
				player.sendMessage("§cERROR: Message at " + now + " is empty! §7[StoneTreasures]");
			}
		}
	}

	public void invItemFull(Player player, ItemStack Item, String now, String Name, String TreasureName, int Index) {
		// Drops the item 1.8 blocks above the player's feet with no pickup delay, so it can be
		// collected at once. The soul binding here applies on every version.
		Item dropItem = player.getWorld().dropItemNaturally(player.getLocation().clone().add(0, 1.8, 0), Item);

		dropItem.setPickupDelay(0);
		soulBound.keySet().removeIf(item -> !item.isValid());
		soulBound.put(dropItem, player);
		String BroadCastName = plugin.getConfig().getString("treasure-types." + now + ".treasures." + Index + ".broadcast-name");	
		// Full-inventory drops use message.drop-message.
		String DropMessage = plugin.getConfig().getString("treasure-types." + now + ".message.drop-message");
		Boolean messages = plugin.getConfig().getBoolean("treasure-types." + now + ".message.enabled");
		if (messages && DropMessage != null) {
			if (DropMessage.contains("%item%")) {
				DropMessage = DropMessage.replaceAll("%item%", TreasureName);
			}
			if (DropMessage.contains("%amount%")) {
				DropMessage = DropMessage.replaceAll("%amount%", Integer.toString(Item.getAmount()));
			}
			if (DropMessage.contains("%name%")) {
				if (Name != null) {
					DropMessage = DropMessage.replaceAll("%name%", Name);
				} else {
					DropMessage = DropMessage.replaceAll("%name%", TreasureName);
				}
			}
			if (DropMessage.contains("%broadcastname%")) {
				if (BroadCastName != null) {
					DropMessage = DropMessage.replaceAll("%broadcastname%", BroadCastName);
				} else {
					if (Name != null) {
						BroadCastName = Name;
					} else {
						BroadCastName = TreasureName;
					}
					DropMessage = DropMessage.replaceAll("%broadcastname%", BroadCastName);
				}
			}
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', DropMessage));
		}
	}

	/**
	 * When particles are enabled, a 1.8 server gets an error message on every call and nothing is
	 * spawned.
	 */
	public void particle(Block block, String current, Player player) {
		if (plugin.getConfig().getBoolean("treasure-types." + current + ".particle.enabled")) {
			if (versionString.contains("1.8")) {
				message(player, "&cERROR: Particles are not available to 1.8! This is sadly not something I can work around!");
				return;
			}
			Location loc = block.getLocation();
			// particle.location picks the block or the player as the origin; any other value warns
			// and uses the block.
			if (plugin.getConfig().getString("treasure-types." + current + ".particle.location").equalsIgnoreCase("block")) {
				loc = block.getLocation();
			} else if (plugin.getConfig().getString("treasure-types." + current + ".particle.location").equalsIgnoreCase("player")) {
				loc = player.getLocation();
			} else {
				player.sendMessage("§cERROR: Treasure: " + current + ", location for particle can only be 'player' or 'block'!");
				loc = block.getLocation();
			}

			String particle = plugin.getConfig().getString("treasure-types." + current + ".particle.particle");
			int amount = plugin.getConfig().getInt("treasure-types." + current + ".particle.amount");
			Double dx = plugin.getConfig().getDouble("treasure-types." + current + ".particle.dx");
			Double dy = plugin.getConfig().getDouble("treasure-types." + current + ".particle.dy");
			Double dz = plugin.getConfig().getDouble("treasure-types." + current + ".particle.dz");

			// Each missing key messages an error and falls back: BARRIER particle, amount 1 and
			// zero spread on each axis.
			if (particle == null) {
				particle = "BARRIER";
				message(player, "&cERROR: Particle is not valid! Contact an Admin if you aren't one!");
			}
			if (plugin.getConfig().getString("treasure-types." + current + ".particle.amount") == null) {
				amount = 1;
				message(player, "&cERROR: Amount (particle) for " + current +" is not valid! Contact an Admin if you aren't one!");
			}
			if (plugin.getConfig().getString("treasure-types." + current + ".particle.dx") == null) {
				dx = 0.0;
				message(player, "&cERROR: dx (particle) for " + current +" is not valid! Contact an Admin if you aren't one!");
			}
			if (plugin.getConfig().getString("treasure-types." + current + ".particle.dy") == null) {
				dy = 0.0;
				message(player, "&cERROR: dy (particle) for " + current +" is not valid! Contact an Admin if you aren't one!");
			}
			if (plugin.getConfig().getString("treasure-types." + current + ".particle.dz") == null) {
				dz = 0.0;
				message(player, "&cERROR: dz (particle) for " + current +" is not valid! Contact an Admin if you aren't one!");
			}

			try {
			// Adds .5 on every axis, which from a block location is the block's centre.
			// Particle.valueOf throws on unknown names; the stack trace is printed and the player
			// is told.
			loc.getWorld().spawnParticle(Particle.valueOf(particle.toUpperCase()), (loc.getX() + .5), (loc.getY() + .5), (loc.getZ() + .5), amount, dx, dy, dz);
			} catch (Exception e) {
				e.printStackTrace();
				message(player, "&cERROR: There was an error concerning the particles. Please notify an admin to check the stacktrace.");
			}
		}
		}


		/**
		 * Lowercases the text and uppercases the first letter of each underscore-separated word.
		 * Results with several words end in a space: "DIAMOND_SWORD" gives "Diamond Sword " and
		 * "STONE" gives "Stone".
		 */
		public String capital(String TreasureName) {
			TreasureName = TreasureName.toLowerCase();
			if (TreasureName.contains("_")) {
				String[] words = TreasureName.split("_");
				StringBuilder str = new StringBuilder();
				for (int g = 0; g < words.length; g++) {
					char first = words[g].charAt(0);
					char upperFirst = Character.toUpperCase(first);
					words[g] = words[g].replaceFirst(Character.toString(first), Character.toString(upperFirst));
					str = str.append(words[g] + " ");
				}
				TreasureName = str.toString();
				return TreasureName;
			} else {
				char first = TreasureName.charAt(0);
				char upperFirst = Character.toUpperCase(first);
				TreasureName = TreasureName.replaceFirst(Character.toString(first), Character.toString(upperFirst));
				return TreasureName;
			}
		}

		/**
		 * Adds one randomly chosen enchantment at a random level from 1 to its maximum, drawing
		 * again by recursion until one applies. fits first confirms that some level-1 candidate
		 * exists; otherwise the stack is returned unchanged.
		 */
		public ItemStack checkEnch(ItemStack reward, Player player, boolean curses) {
			if (!fits(reward, curses, 1)) {
				return reward;
			}
			Random ran = new Random();
			int rn = ran.nextInt(enchantList.size());
			int level = 1;
			if (rn == 60) {
				level = 1;
			} else {
				// Example: SILK_TOUCH has maximum 1, so nextInt(1)+1 always gives level 1.
				level = ran.nextInt(Enchants.get(Enchantment.getByName(enchantList.get(rn)))) + 1;
			}
			try {
				if (!(curses)) {
					// A curse drawn while curses are off triggers another draw on the same stack;
					// the recursive call changes this same object, so its result is not
					// reassigned.
					if (enchantList.get(rn).contains("CURSE")) {
						checkEnch(reward, player, curses);
					} else {
						reward.addEnchantment(Enchantment.getByName(enchantList.get(rn)), level);
					}
				} else {
					reward.addEnchantment(Enchantment.getByName(enchantList.get(rn)), level);
				}
			} catch (Exception exception) {
				// addEnchantment throws when the enchantment does not suit the item or the level
				// is out of range. The retry passes false for curses, so no curse is drawn
				// afterwards, and if only curses would fit, fits stops the retry with nothing
				// added.
				checkEnch(reward, player, false);
			}
			return reward;
		}
		/**
		 * The same draw with a fixed level: only enchantments whose maximum reaches that level and
		 * that suit the item can succeed. Level 4, for instance, rules out SILK_TOUCH and
		 * FIRE_ASPECT.
		 */
		public ItemStack checkEnch(ItemStack reward, Player player, boolean curses, int level) {
			if (!fits(reward, curses, level)) {
				return reward;
			}
			Random ran = new Random();
			int rn = ran.nextInt(enchantList.size());
			if (!(curses)) {
				if (enchantList.get(rn).contains("CURSE")) {
					checkEnch(reward, player, curses, level);
					return reward;
				}
			}
			try {
				reward.addEnchantment(Enchantment.getByName(enchantList.get(rn)), level);
			} catch (Exception exception) {
				checkEnch(reward, player, false, level);
			}
			return reward;
		}

		// Whether any enchantment of the list goes on the reward at this level, curses only if allowed: else a draw could never end
		public boolean fits(ItemStack reward, boolean curses, int level) {
			// ORs the test over every listed enchantment, so one passing entry makes the result
			// true, though the loop still visits them all.
			boolean fits = false;
			for (String name : enchantList) {
				fits = fits || (Enchantment.getByName(name).canEnchantItem(reward) && (curses || !name.contains("CURSE")) && level >= 1 && level <= Enchants.get(Enchantment.getByName(name)));
			}
			return fits;
		}



		/**
		 * Translates & colour codes before sending, so callers pass raw config-style text.
		 */
		public void message(Player player, String message) {
			message = color(message);
			player.sendMessage(message);
		}

		public String color(String s) {
			s = ChatColor.translateAlternateColorCodes('&', s);
			return s;
		}

		public boolean isNull(String s) {
			if (s == null) return true;
			return false;
		}
		public boolean isNull(int i) {
			String s = Integer.toString(i);
			if (s == null) return true;
			return false;
		}

		/**
		 * Clears and refills enchantList on each call. Enchants is overwritten key by key, so
		 * repeated calls keep the same 25 entries, or 30 when the version string does not contain
		 * "1.8". Both structures must name the same enchantments, because checkEnch reads maximums
		 * by name.
		 */
		public void addEnchants() {
			enchantList.clear();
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
			Enchants.put(Enchantment.OXYGEN, 1);
			Enchants.put(Enchantment.PROTECTION_ENVIRONMENTAL, 5);
			Enchants.put(Enchantment.PROTECTION_EXPLOSIONS, 5);
			Enchants.put(Enchantment.PROTECTION_FIRE, 5);
			Enchants.put(Enchantment.PROTECTION_FALL, 5);
			Enchants.put(Enchantment.PROTECTION_PROJECTILE, 5);
			Enchants.put(Enchantment.SILK_TOUCH, 1);
			Enchants.put(Enchantment.THORNS, 3);
			Enchants.put(Enchantment.WATER_WORKER, 1);
			// The two curses, frost walker, mending and sweeping edge are left out whenever the
			// version string contains "1.8".
			if (!versionString.contains("1.8")) {
				Enchants.put(Enchantment.BINDING_CURSE, 1);
				Enchants.put(Enchantment.FROST_WALKER, 1);
				Enchants.put(Enchantment.MENDING, 1);
				Enchants.put(Enchantment.SWEEPING_EDGE, 3);
				Enchants.put(Enchantment.VANISHING_CURSE, 1);
			}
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
