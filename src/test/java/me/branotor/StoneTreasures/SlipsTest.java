/*
 * Regression tests driven through Console, each setting up one type so that mining STONE always
 * yields it. The tests then click screen slots, type chat answers and inspect the output or the
 * live config.
 */
package me.branotor.StoneTreasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/** Slips, each as a player meets it at the stand-in console. */
public class SlipsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A name matching no type, such as "none", leaves every chance at 0, so the test must raise
	 * one itself. Only types that exist now are covered.
	 */
	private Console only(String type) throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		for (String t : console.config().getConfigurationSection("treasure-types").getKeys(false)) {
			console.config().set("treasure-types." + t + ".percent-chance", t.equals(type) ? 100.0 : 0.0);
		}
		console.config().save();
		console.run("join Steve op");
		return console;
	}

	@Test
	public void newTypeUsesItsOwnGuiMessage() throws Exception {
		Console console = only("none");
		// The type typed as Epic is addressed afterwards at the lowercase key epic.
		console.run("Steve /st treasures", "Steve click 40", "Steve chat Epic");
		console.config().set("treasure-types.epic.percent-chance", 100.0);
		console.config().set("options.drop-mode", "gui");
		String out = console.run("Steve break STONE");
		assertTrue(out, out.contains("[Steve] You got a Epic Coal while mining!"));
	}

	@Test
	public void copiedTypesKeepTheirValues() throws Exception {
		Console console = only("none");
		console.config().set("treasure-types.lean.percent-chance", 100.0);
		console.config().set("treasure-types.lean.allowed-blocks", Arrays.asList("STONE"));
		console.config().save();
		// A new server on the same folder reads the saved file, where lean has only a chance and
		// blocks.
		console = Console.start(folder.getRoot());
		String out = console.run("join Steve op", "Steve break STONE", "Steve /st treasures", "Steve click 3");
		assertTrue("checkConfig copies the default's values: " + out, out.contains("[Steve] You got a Coal while mining!"));
		assertTrue("but not its display name, by which the screens find a type: " + out, out.contains("[Steve] opens screen 'lean Options'"));
		out = console.run("Steve /st set lean name Gem", "Steve break STONE");
		assertTrue("/st set name keeps them: " + out, out.contains("from Gem in Stone"));
		// This drives the rename through the screens instead of /st set.
		out = console.run("join Alex op", "Alex /st treasures", "Alex click 3", "Alex click 40", "Alex click 8", "Alex chat Jewel", "Alex break STONE");
		assertTrue("the screen's rename keeps them: " + out, out.contains("from Jewel in Stone"));
	}

	@Test
	public void randomEnchantmentTakesTheGivenLevel() throws Exception {
		Console console = only("rare");
		console.config().set("treasure-types.rare.treasures", null);
		console.config().set("treasure-types.rare.treasures.1.type", "item");
		console.config().set("treasure-types.rare.treasures.1.item", "DIAMOND_SWORD");
		console.config().set("treasure-types.rare.treasures.1.amount", 1);
		console.config().set("treasure-types.rare.treasures.1.enchants", Arrays.asList("random:2"));
		console.config().set("options.drop-mode", "drop");
		// Sixty breaks at chance 100 draw many swords. The regex matches any enchant entry whose
		// level does not begin with 2.
		String[] lines = new String[60];
		Arrays.fill(lines, "Steve break STONE");
		// each draw, and each one drawn again when refused, keeps level 2
		String out = console.run(lines);
		assertTrue(out, out.contains("DIAMOND_SWORD enchants {") && !out.matches("(?s).*DIAMOND_SWORD enchants \\{[A-Z_]+=[^2].*"));
	}

	@Test
	public void savingTreasuresKeepsUnbreakable() throws Exception {
		Console console = only("rare");
		console.run("Steve /st treasures", "Steve click 2", "Steve click 15", "Steve click 40");
		assertTrue(console.config().getBoolean("treasure-types.rare.treasures.1.unbreakable"));
	}

	@Test
	public void namedRewardIsClaimedOnce() throws Exception {
		Console console = only("rare");
		// Bukkit's offline-mode UUID for a player name, under which the rewards list is keyed.
		String uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)).toString();
		console.config().set("rewards." + uuid, Arrays.asList("rare:1"));
		console.config().save();
		// Clicking slot 0 claims the reward, after which its list must be empty.
		String out = console.run("Steve /st rewards", "Steve click 0", "Steve inv");
		FileConfiguration config = console.config();
		assertEquals(0, config.getStringList("rewards." + uuid).size());
		assertTrue(out, out.contains("0: 1 x DIAMOND_PICKAXE 'Miner's Pride'"));
	}

	@Test
	public void displayMessageNamesTheItem() throws Exception {
		Console console = only("rare");
		// The reply turns EMERALD into the readable "Emerald".
		String out = console.run("Steve /st set rare display EMERALD");
		assertTrue(out, out.contains("[Steve] Display Item for rare set to Emerald"));
	}
}
