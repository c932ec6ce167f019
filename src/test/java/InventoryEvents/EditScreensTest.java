/*
 * Drives an op player, Steve, through the treasure, allowed-blocks, rewards, rewards-display and
 * item-editing screens by feeding script lines to Console.run. It then checks both the text the
 * run prints and the config.yml written to disk. Each test builds its own Console in a fresh
 * temporary folder, so no files cross between tests. The helpers split in two: saved reads the
 * file back after a screen has stored it, while setAndSave and put prepare input the script lines
 * cannot express, such as config values the screens read from disk again or items carrying meta. A
 * click only acts on the screen the previous lines left open, so the order of each script is what
 * the assertions rely on.
 */
package InventoryEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.branotor.StoneTreasures.MainTreasures;
import standin.Console;

/** A type's treasures and allowed blocks, the rewards screens and attribute mode, as Steve (an op) uses them. */
public class EditScreensTest {
	/**
	 * Gives every test an empty folder that Console uses as its server directory, so files written
	 * by one test are never seen by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Path prefixes: COMMON ends at the common type's own section and still needs 'treasures.' or
	 * 'allowed-blocks' appended, while RARE already ends at the rare type's treasure list and only
	 * needs an index path such as '1.item'.
	 */
	private static final String COMMON = "treasure-types.common.", RARE = "treasure-types.rare.treasures.";

	/** config.yml as saved in the data folder. */
	private static FileConfiguration saved(Console console) {
		// Builds a new configuration from the file on each call instead of using console.config(),
		// so an assertion sees only what a screen actually wrote to disk, not a value still held
		// in memory.
		return new FileConfiguration(new File(console.dir, "plugins/StoneTreasures/config.yml"), null);
	}

	/** Sets a value of the test's own and saves the config, for the screens that read config.yml again. */
	private static void setAndSave(Console console, String path, Object value) {
		// The value goes into the plugin's live configuration first; saveConfig then writes that
		// whole configuration to disk, so a screen that loads config.yml again finds the test's
		// value.
		console.config().set(path, value);
		JavaPlugin.getPlugin(MainTreasures.class).saveConfig();
	}

	/** Puts an item into Steve's open screen: the console's place makes plain items only. */
	private static void put(int slot, ItemStack item) {
		// Changes the contents of the screen Steve has open directly, with no click and no printed
		// line; it is only meaningful while a screen is open.
		Bukkit.getPlayer("Steve").getOpenView().getTopInventory().setItem(slot, item);
	}

	/**
	 * Adds each given enchantment at level 2; the unsafe call skips the checks on item type and
	 * level range, so any enchantment can go on any material.
	 */
	private static ItemStack enchanted(Material type, Enchantment... enchantments) {
		ItemStack item = new ItemStack(type);
		for (Enchantment enchantment : enchantments) {
			item.addUnsafeEnchantment(enchantment, 2);
		}
		return item;
	}

	/**
	 * Fixed-size list that compares equal to the string lists read back from the config.
	 */
	private static List<String> list(String... values) {
		return Arrays.asList(values);
	}

	/**
	 * Trace: click 1 opens 'Common Options' and click 15 its treasures screen; the three DIAMOND
	 * placed in slot 2 are saved by click 40 as treasure 3, after the common type's two existing
	 * treasures, and click 43 saves again and returns to 'Common Options'.
	 */
	@Test
	public void treasuresScreenSavesAPlacedItemAsTheNextTreasure() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		String out = console.run("join Steve op", "Steve /st treasures", "Steve click 1", "Steve click 15",
				"Steve place 2 DIAMOND 3", "Steve click 40");
		assertTrue(out, out.contains("[Steve] GUI > Saved!\n[Steve] opens screen 'Common Treasures'"));
		assertEquals("DIAMOND", saved(console).getString(COMMON + "treasures.3.item"));
		assertEquals(3, saved(console).getInt(COMMON + "treasures.3.amount"));
		out = console.run("Steve click 43");
		assertTrue(out, out.contains("[Steve] opens screen 'Common Options'\n[Steve] GUI > Saved and quit!"));
	}

	@Test
	public void treasuresScreenWritesEachKindBackInSlotOrder() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op");
		console.config().set(RARE + "1.item", "DIAMOND_PICKAXE:5");
		// Saved through setAndSave because the treasures screen reads config.yml again; the list
		// mixes a fixed level, a random level and a random enchantment at level 3.
		setAndSave(console, RARE + "1.enchants", list("DIG_SPEED:3", "DURABILITY:random", "random:3"));
		// Click 2 opens the rare type's options and click 15 its treasures screen. Items placed in
		// slots 6, 8 and 9, with the book put into slot 10, come back as treasures 5 to 8 in slot
		// order; the empty slot 7 leaves no gap in the numbering.
		console.run("Steve /st treasures", "Steve click 2", "Steve click 15", "Steve place 6 PAPER 5", "Steve place 8 POTION",
				"Steve place 9 ENCHANTED_BOOK");
		// An enchanted book with lore carries a command: its lore line, without the color code, is
		// saved as the command text of a command treasure.
		ItemStack commandBook = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta bookMeta = commandBook.getItemMeta();
		bookMeta.setLore(list("§7say found a book"));
		commandBook.setItemMeta(bookMeta);
		put(10, commandBook);
		console.run("Steve click 40");
		FileConfiguration saved = saved(console);
		assertEquals("DIAMOND_PICKAXE:5", saved.getString(RARE + "1.item"));
		assertEquals("&bMiner's Pride", saved.getString(RARE + "1.name"));
		assertEquals(list("&7Found deep in the stone"), saved.getStringList(RARE + "1.lore"));
		// After the round trip the stored order differs from the order written above and the
		// random entry comes back as 'Random'; the assertion pins both.
		assertEquals(list("DURABILITY:random", "Random:3", "DIG_SPEED:3"), saved.getStringList(RARE + "1.enchants"));
		assertEquals("command", saved.getString(RARE + "2.type"));
		assertEquals("give %player% DIAMOND 2", saved.getString(RARE + "2.command"));
		// names the screen doesn't show stay with their treasures
		assertEquals("a Miner's Pride pickaxe|&bDiamonds|&bRiches|&bHaste", saved.getString(RARE + "1.broadcast-name") + "|" + saved.getString(RARE + "2.name")
				+ "|" + saved.getString(RARE + "3.name") + "|" + saved.getString(RARE + "4.name"));
		assertEquals("command-list", saved.getString(RARE + "3.type"));
		assertEquals(list("give %player% GOLD_INGOT 3", "give %player% EMERALD 1"), saved.getStringList(RARE + "3.commands"));
		assertEquals("effect", saved.getString(RARE + "4.type"));
		assertEquals("FAST_DIGGING", saved.getString(RARE + "4.effect"));
		assertEquals(2, saved.getInt(RARE + "4.amplifier"));
		assertEquals(30, saved.getInt(RARE + "4.duration"));
		assertEquals("false", saved.getString(RARE + "4.particles-disabled"));
		// items without a name of their own, paper, a potion and an enchanted book without lore included, become item treasures 5 to 7
		assertEquals("item", saved.getString(RARE + "5.type"));
		assertEquals("PAPER", saved.getString(RARE + "5.item"));
		assertEquals(5, saved.getInt(RARE + "5.amount"));
		assertEquals("POTION", saved.getString(RARE + "6.item"));
		assertEquals("item", saved.getString(RARE + "7.type"));
		assertEquals("ENCHANTED_BOOK", saved.getString(RARE + "7.item"));
		// an enchanted book with lore holds a command treasure
		assertEquals("command", saved.getString(RARE + "8.type"));
		assertEquals("say found a book", saved.getString(RARE + "8.command"));
		// Nothing is written past the last filled slot.
		assertEquals(null, saved.getString(RARE + "9.type"));
	}

	/**
	 * Trace: click 17 in 'Common Options' opens the allowed-blocks screen holding STONE and
	 * STONE:1; GRAVEL goes into slot 2, click 0 takes STONE out, and click 43 saves what is left
	 * and returns to 'Common Options'.
	 */
	@Test
	public void allowedBlocksScreenSavesTheBlocksLeftInIt() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		String out = console.run("join Steve op", "Steve /st treasures", "Steve click 1", "Steve click 17", "Steve place 2 GRAVEL",
				"Steve click 0", "Steve click 43");
		assertTrue(out, out.contains("[Steve] opens screen 'Common Allowed Blocks'"));
		assertTrue(out, out.endsWith("[Steve] opens screen 'Common Options'\n"));
		assertEquals(list("STONE:1", "GRAVEL"), saved(console).getStringList(COMMON + "allowed-blocks"));
	}

	@Test
	public void allowedBlocksKeepOneOfEachShowAnUnknownBlockAsBarrierAndNeverStayEmpty() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op");
		// NOPE names no material, so the screen shows a BARRIER in its slot and saving writes
		// BARRIER in its place.
		setAndSave(console, COMMON + "allowed-blocks", list("STONE", "NOPE"));
		// STONE is already in slot 0, so the second STONE placed in slot 2 adds no second entry:
		// the saved list keeps one of each block.
		String out = console.run("Steve /st treasures", "Steve click 1", "Steve click 17", "Steve inv", "Steve place 2 STONE",
				"Steve click 40");
		assertTrue(out, out.contains("  1: 1 x BARRIER\n"));
		assertEquals(list("STONE", "BARRIER"), saved(console).getStringList(COMMON + "allowed-blocks"));
		// Emptying slots 0 to 2 and saving stores an empty list in the file.
		console.run("Steve click 0", "Steve click 1", "Steve click 2", "Steve click 40");
		assertEquals(list(), saved(console).getStringList(COMMON + "allowed-blocks"));
		// Leaving and reopening the allowed-blocks screen makes the plugin report its AutoFix and
		// refill the list with STONE, both on screen and in the file.
		out = console.run("Steve click 37", "Steve click 17", "Steve inv");
		assertTrue(out, out.contains("AutoFix: Fixed empty list allowed blocks for common"));
		assertTrue(out, out.contains("Allowed Blocks':\n  0: 1 x STONE\n"));
		assertEquals(list("STONE"), saved(console).getStringList(COMMON + "allowed-blocks"));
	}

	@Test
	public void rewardsScreenGivesAClickedRewardAndTakesItOff() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		// Click 11 on the options screen moves drop-mode to gui, and chances of 100 and 0 make the
		// roll common, so one STONE break stores one reward, IRON_INGOT or COAL, under Steve's
		// UUID.
		String out = console.run("join Steve op", "Steve /st options", "Steve click 11", "Steve /st set common chance 100",
				"Steve /st set rare chance 0", "Steve break STONE", "Steve /st rewards", "Steve inv");
		assertTrue(out, out.contains("waits for you in your rewards!"));
		assertTrue(out, out.matches("(?s).*'Steve: Rewards':\n  0: \\d x (IRON_INGOT|COAL)\n.*"));
		String uuid = Bukkit.getPlayer("Steve").getUniqueId().toString();
		assertEquals(1, saved(console).getStringList("rewards." + uuid).size());
		// Click 0 moves the reward into Steve's inventory and deletes it from the saved list;
		// click 40 returns to the main screen.
		out = console.run("Steve click 0", "Steve inv", "Steve click 40");
		assertTrue(out, out.matches("(?s).*inventory:\n  0: \\d x (IRON_INGOT|COAL)\n.*"));
		assertTrue(out, out.endsWith("[Steve] opens screen 'StoneTreasures'\n"));
		assertEquals(list(), saved(console).getStringList("rewards." + uuid));
	}

	@Test
	public void rewardsGiveTheSlotsRewardWithItsRandomLevelAndStopAtAFullInventoryOrAMissingTreasure() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op");
		String rewards = "rewards." + Bukkit.getPlayer("Steve").getUniqueId();
		console.config().set(COMMON + "treasures.1.item", "IRON_SWORD");
		console.config().set(COMMON + "treasures.1.amount", 1);
		console.config().set(COMMON + "treasures.1.lore", list("&7Sharp"));
		console.config().set(COMMON + "treasures.1.enchants", list("DAMAGE_ALL:2", "DURABILITY:random"));
		// Each entry is a type and a treasure index; click 1 hands over common:1, the sword
		// configured above, and only common:2 remains.
		setAndSave(console, rewards, list("common:2", "common:1"));
		String out = console.run("Steve /st rewards", "Steve click 1", "Steve inv");
		// The sword keeps its lore and fixed DAMAGE_ALL level, while DURABILITY:random becomes a
		// single level digit drawn for this reward.
		assertTrue(out, out.matches("(?s).*inventory:\n  0: 1 x IRON_SWORD lore \\[ , Sharp\\] enchants \\{DAMAGE_ALL=2, DURABILITY=[1-5]\\}\n.*"));
		assertEquals(list("common:2"), saved(console).getStringList(rewards));
		// With the sword in slot 0, these 35 gives fill the inventory, as the error printed by the
		// next click shows; the reward list stays unchanged.
		for (int i = 1; i < 36; i++) {
			console.run("give Steve STONE");
		}
		out = console.run("Steve click 0");
		assertTrue(out, out.contains("[Steve] Error: Your inventory is full!"));
		assertEquals(list("common:2"), saved(console).getStringList(rewards));
		// The common type has no treasure 9, so opening the rewards screen reports a removed
		// treasure and no screen opens.
		setAndSave(console, rewards, list("common:9"));
		out = console.run("Steve /st rewards");
		assertTrue(out, out.contains("One of the Treasures in your rewards got removed from the plugin"));
		assertFalse(out, out.contains("opens screen"));
	}

	@Test
	public void rewardsDrawRandomEnchantsThatFitAtARandomLevelAndSkipUnknownNames() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op");
		String rewards = "rewards." + Bukkit.getPlayer("Steve").getUniqueId();
		// Treasure 1 is the common type's ingot stack; none of these three entries puts an
		// enchantment on it, as its inventory line shows.
		console.config().set(COMMON + "treasures.1.enchants", list("random", "SHARPNESS:random", "SHARPNESS:2"));
		console.config().set(COMMON + "treasures.2.item", "FISHING_ROD");
		// random:random asks for a random enchantment at a random level.
		console.config().set(COMMON + "treasures.2.enchants", list("random:random"));
		setAndSave(console, rewards, list("common:1"));
		String out = console.run("Steve /st rewards", "Steve click 0", "Steve inv");
		assertTrue(out, out.contains("inventory:\n  0: 2 x IRON_INGOT lore [ ]\n"));
		boolean belowMax = false;
		// Twenty draws: each rod lands in inventory slot i, after the ingots in slot 0, and must
		// carry exactly one enchantment; belowMax turns true once any draw is under that
		// enchantment's highest level.
		for (int i = 1; i <= 20; i++) {
			setAndSave(console, rewards, list("common:2"));
			console.run("Steve /st rewards", "Steve click 0");
			ItemStack rod = Bukkit.getPlayer("Steve").getInventory().getItem(i);
			assertEquals(rod.toString(), 1, rod.getEnchantments().size());
			for (Enchantment drawn : rod.getEnchantments().keySet()) {
				belowMax |= rod.getEnchantments().get(drawn) < drawn.getMaxLevel();
			}
		}
		assertTrue(belowMax);
	}

	@Test
	public void rewardsDisplayShowsEveryTypesTreasures() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		// The display lists each type's treasures with chance and allowed-block lore, shows an
		// effect treasure's settings, and click 40 on 'Go Back' returns to the main screen.
		String out = console.run("join Steve op", "Steve /st display", "Steve inv", "Steve click 40");
		assertTrue(out, out.contains("'Rewards Display 1':\n  0: 1 x COAL lore [, Chance: 0.0, , Allowed Blocks:, - STONE]\n"
				+ "  1: 2 x IRON_INGOT lore [, Chance: 5.0, , Allowed Blocks:, - STONE, - STONE:1]\n"));
		assertTrue(out, out.contains("  6: 1 x POTION 'Effect:' lore [Effect: FAST_DIGGING, Amplifier: 2, Duration: 30, Particles Disabled: false]\n"
				+ "  40: 1 x WOOD_DOOR 'Go Back'\n[Steve] inventory:\n[Steve] opens screen 'StoneTreasures'"));
	}

	@Test
	public void rewardsDisplayTurnsPagesOf36() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op");
		// Adds 38 emerald item treasures, indexes 3 to 40, to the common type's two, so the
		// display needs more than one page of 36 slots.
		for (int n = 3; n <= 40; n++) {
			console.config().set(COMMON + "treasures." + n + ".type", "item");
			console.config().set(COMMON + "treasures." + n + ".item", "EMERALD");
		}
		// Page 1 fills slots 0 to 35, leaves 36 empty and puts the next-page button at 44; page 2
		// moves its back button to 36 and leaves 44 empty.
		String out = console.run("Steve /st display", "Steve inv");
		assertTrue(out, out.contains("  44: 1 x REDSTONE 'Go to page 2'"));
		assertFalse(out, out.contains("  36: "));
		out = console.run("Steve click 44", "Steve inv");
		assertTrue(out, out.contains("'Rewards Display 2':\n  0: 1 x EMERALD"));
		assertTrue(out, out.contains("  8: 1 x POTION 'Effect:'"));
		assertTrue(out, out.contains("  36: 1 x REDSTONE 'Go to page 1'"));
		assertFalse(out, out.contains("  44: "));
		assertTrue(console.run("Steve click 36").contains("opens screen 'Rewards Display 1'"));
	}

	@Test
	public void selectItemContinuesWithThePlacedItem() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		// Click 43 on the treasure types screen opens 'Select Item'; click 15 refuses an empty
		// slot 4 and, once a sword is placed there, opens 'Edit Item' with the sword in slot 40.
		String out = console.run("join Steve op", "Steve /st treasures", "Steve click 43", "Steve click 15");
		assertTrue(out, out.contains("[Steve] opens screen 'Select Item'\n[Steve] GUI > You have to place an item to edit!"));
		out = console.run("Steve place 4 DIAMOND_SWORD", "Steve click 15", "Steve inv");
		assertTrue(out, out.contains("[Steve] screen 'Edit Item':"));
		assertTrue(out, out.contains("  40: 1 x DIAMOND_SWORD\n"));
	}

	@Test
	public void editItemNamesTheItemMakesItUnbreakableAndSavesIt() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		// Click 10 asks for a name in chat and the chat line is taken by the screen, not sent
		// publicly; the message and the item show the name as Excalibur, and the later clicks
		// leave the sword unbreakable.
		String out = console.run("join Steve op", "give Steve GOLD_INGOT 5", "Steve /st treasures", "Steve click 43", "Steve place 4 DIAMOND_SWORD",
				"Steve click 15", "Steve click 10", "Steve chat &bExcalibur", "Steve click 16", "Steve click 43", "Steve inv");
		assertTrue(out, out.contains("[Steve] GUI > Name changed to Excalibur!"));
		assertFalse(out, out.contains("<Steve>"));
		assertTrue(out, out.contains("[Steve] opens screen 'Treasure Types'"));
		assertTrue(out, out.contains("  1: 1 x DIAMOND_SWORD 'Excalibur' unbreakable\n"));
		// The gold in Steve's hand stays, and the sword comes back once
		assertTrue(out, out.endsWith("[Steve] inventory:\n  0: 5 x GOLD_INGOT\n  1: 1 x DIAMOND_SWORD 'Excalibur' unbreakable\n"));
	}

	@Test
	public void editLoreAddsFromClickToAddLoreAndAddLoreReplacesAndRemovesLines() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		// Trace: click 12 opens 'Edit Lore'; slot 0 adds First, slot 40 adds Second, slot 0 again
		// replaces First with New, and slot 1 with 'remove' deletes Second, leaving New as the
		// only line on the sword in slot 43.
		String out = console.run("join Steve op", "give Steve GOLD_INGOT 5", "Steve /st treasures", "Steve click 43", "Steve place 4 DIAMOND_SWORD",
				"Steve click 15", "Steve click 12", "Steve click 0", "Steve chat &7First", "Steve click 12", "Steve click 40",
				"Steve chat Second", "Steve click 12", "Steve click 0", "Steve chat &cNew", "Steve click 12", "Steve click 1",
				"Steve chat remove", "Steve click 12", "Steve inv");
		assertTrue(out, out.contains("[Steve] Lore added: First!"));
		assertTrue(out, out.contains("[Steve] Lore replaced: First to New!"));
		assertTrue(out, out.contains("[Steve] Line removed: Second!"));
		assertTrue(out, out.contains("'Edit Lore':\n  0: 1 x PAPER 'Line 1' lore [New]\n"));
		assertTrue(out, out.contains("  43: 1 x DIAMOND_SWORD lore [New]\n"));
		// The lines went to the sword on the screen, not to what Steve holds: his gold stays in his hand
		assertTrue(out, out.endsWith("[Steve] inventory:\n  0: 5 x GOLD_INGOT\n"));
	}

	@Test
	public void enchantsKeepTheEnchantmentsWhoseBooksStayForEachItemInTurn() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op", "Steve /st treasures", "Steve click 43");
		put(4, enchanted(Material.DIAMOND_SWORD, Enchantment.DURABILITY));
		console.run("Steve click 15", "Steve click 14", "Steve click 43", "Steve click 43", "Steve click 43");
		// The second sword's enchant screen holds one stored book per enchantment, DIG_SPEED in
		// slot 0 and DURABILITY in slot 1, each at the level 2 from enchanted.
		put(4, enchanted(Material.DIAMOND_SWORD, Enchantment.DIG_SPEED, Enchantment.DURABILITY));
		String out = console.run("Steve click 15", "Steve click 14", "Steve inv");
		assertTrue(out, out.contains("'Enchants':\n  0: 1 x ENCHANTED_BOOK stores {DIG_SPEED=2}\n"
				+ "  1: 1 x ENCHANTED_BOOK stores {DURABILITY=2}\n"));
		// A DAMAGE_ALL 4 book put into slot 5 is added; click 0 hands the DIG_SPEED book to Steve,
		// and click 43 applies the books still on the screen, giving DURABILITY and DAMAGE_ALL.
		ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
		EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
		meta.addStoredEnchant(Enchantment.DAMAGE_ALL, 4, true);
		book.setItemMeta(meta);
		put(5, book);
		// the edited item in slot 40, without a name of its own, stays
		out = console.run("Steve click 40", "Steve click 0", "Steve click 43", "Steve inv");
		assertFalse(out, out.contains("takes 1 x DIAMOND_SWORD"));
		assertTrue(out, out.contains("[Steve] takes 1 x ENCHANTED_BOOK stores {DIG_SPEED=2}"));
		assertTrue(out, out.contains("  40: 1 x DIAMOND_SWORD enchants {DURABILITY=2, DAMAGE_ALL=4}\n"));
	}
}
