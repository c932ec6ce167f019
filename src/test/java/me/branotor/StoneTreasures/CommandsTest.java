/*
 * Tests for the /st subcommands, run through Console lines, checking the printed output and the
 * config.yml written to disk. Each test builds a fresh server with start(), which joins one op and
 * one plain player. Player-prefixed lines run as that player, and lines with no name run at the
 * console. has() checks for substrings anywhere in the output, ignoring order. count() is used
 * where the number of refusals matters. Together they cover the permission gates, reload, debug,
 * give, set and the plugin's disabled and admin modes.
 */
package me.branotor.StoneTreasures;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

public class CommandsTest {
	/**
	 * Printed when a player-only subcommand is typed at the console, so it carries no player
	 * prefix.
	 */
	static final String PLAYER_ONLY = "[StoneTreasures] You have to be a player to use this command!";
	static final String NO_PERM = "You do not have permission to do this!";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every test gets its own temporary folder, so a config written by one test never reaches
	 * another; withTypes adds common and rare next to the shipped default.
	 */
	Console start() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.run("join Steve op", "join Alex");
		return console;
	}

	/**
	 * On failure the message shows the missing part followed by the whole output.
	 */
	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in:\n" + out, out.contains(part));
		}
	}

	static int count(String out, String part) {
		// quote() makes the part literal, since parts hold brackets; the -1 limit keeps trailing
		// empty pieces, so "aXbX" split on "X" gives three pieces and a count of 2.
		return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void stOpensTheMainScreenForAnyPlayer() throws Exception {
		String out = start().run("Steve /st", "Alex /st", "st");
		has(out, "[Steve] opens screen 'StoneTreasures'", "[Alex] opens screen 'StoneTreasures'", PLAYER_ONLY);
	}

	@Test
	public void linksAndReloadForAdminsAndTheConsole() throws Exception {
		Console console = start();
		// Links are open to the op and the console, while the plain player is refused.
		String out = console.run("Steve /st links", "st links", "Alex /st links", "Alex /st reload");
		has(out, "[Steve] [StoneTreasures] Links:", "[Steve]  Sounds: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Sound.html",
				"\n Materials: https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Material.html", "[Alex] " + NO_PERM);
		File file = new File(console.dir, "plugins/StoneTreasures/config.yml");
		// Only the file changes here; the live config stays enabled until reload, so both players
		// still open the screen. The output then shows both screens closed, and the reload notice
		// reaches the console and the op but not the plain player.
		Files.write(file.toPath(), console.configFile().replace("plugin: enabled", "plugin: disabled").getBytes(StandardCharsets.UTF_8));
		out = console.run("Steve /st", "Alex /st", "st reload", "Alex /st");
		has(out, "[Steve] closes screen 'StoneTreasures'", "[Alex] closes screen 'StoneTreasures'",
				"\n[StoneTreasures] Reloaded config!", "[Steve] [StoneTreasures] Reloaded config!",
				"[Alex] Plugin has been temporarily disabled by an Admin!");
		assertFalse(out, out.contains("[Alex] [StoneTreasures] Reloaded"));
	}

	@Test
	public void adminScreensOpenForAdminsOnly() throws Exception {
		// Five admin screens are tried by the op and by the plain player, and two are tried at the
		// console.
		String out = start().run("Steve /st gui", "Steve /st options", "Steve /st treasures", "Steve /st display",
				"Steve /st rewards", "Alex /st gui", "Alex /st options", "Alex /st treasures", "Alex /st display",
				"Alex /st rewards", "st gui", "st options");
		has(out, "[Steve] opens screen 'StoneTreasures'", "[Steve] opens screen 'Options'", "[Steve] opens screen 'Treasure Types'",
				"[Steve] opens screen 'Rewards Display 1'", "[Steve] opens screen 'Steve: Rewards'");
		assertFalse(out, out.contains("[Alex] opens"));
		// Five refusals match the plain player's five tries, and two player-only messages match
		// the two console lines.
		assertTrue(out, count(out, "[Alex] " + NO_PERM) == 5 && count(out, PLAYER_ONLY) == 2);
	}

	@Test
	public void debugTogglesThePlayerInOptionsDebug() throws Exception {
		Console console = start();
		has(console.run("Steve /st debug"), "[Steve] Enabled Debug!");
		// (?s) lets .* span lines, so this finds the op's name as a list item under the
		// two-space-indented debug key.
		assertTrue(console.configFile(), console.configFile().matches("(?s).*\n  debug:\n  - Steve\n.*"));
		has(console.run("Steve /st debug", "Alex /st debug", "st debug"), "[Steve] Disabled Debug!", "[Alex] " + NO_PERM, PLAYER_ONLY);
		// Toggling a second time removes the name, leaving an empty YAML list.
		assertTrue(console.configFile(), console.configFile().contains("\n  debug: []\n"));
	}

	@Test
	public void giveDeliversItemsCommandsAndCommandLists() throws Exception {
		Console console = start();
		console.config().set("treasure-types.default.treasures.1.type", "command");
		console.config().set("treasure-types.default.treasures.1.command", "give %player% DIAMOND 2");
		// Nulling rare's treasures first drops its shipped entries, so the command-list below is
		// its only treasure.
		console.config().set("treasure-types.rare.treasures", null);
		console.config().set("treasure-types.rare.treasures.1.type", "command-list");
		console.config().set("treasure-types.rare.treasures.1.commands", java.util.Arrays.asList("give %player% EMERALD 1", "give %player% COAL 3"));
		String out = console.run("Steve /st give", "Alex /st give", "st give", "Steve /st give common", "Steve /st give Default Alex",
				"Steve /st give rare", "Steve /st give common Nobody", "Steve /st give gold", "Steve /st give gold Alex", "Steve inv");
		has(out, "[Steve] Usage: /st give <treasure> [player]", "[Steve] Possible treasure types are: default, common, rare, ",
				"[Alex] " + NO_PERM, PLAYER_ONLY, "[Steve] You received an ",
				"console runs /give Alex DIAMOND 2", "[Alex] You received an command", "[Steve] Gave Alex a Default-type treasure!",
				"console runs /give Steve EMERALD 1", "console runs /give Steve COAL 3", "[Steve] You received an command-list",
				"[Steve] Nobody is not online!", "[Steve] 'gold' is not a treasure type!");
		assertTrue(out, count(out, "'gold' is not a treasure type!\n[Steve] Possible treasure types are") == 2);
		// Which of common's treasures the op's own give draws varies, so slot 0 may hold either
		// item with any amount.
		assertTrue(out, out.matches("(?s).*\\n  0: \\d+ x (IRON_INGOT|COAL).*"));
	}

	@Test
	public void setWritesEachPathAndRefusesBadValues() throws Exception {
		Console console = start();
		String out = console.run("Steve /st set", "st set", "Alex /st set", "Steve /st set Common chance 42.5",
				"Steve /st set common chance ten", "Steve /st set common chance 101", "Steve /st set common chance -1",
				"Steve /st set gold chance 5", "Steve /st set common display gold_ingot", "Steve /st set common messages false",
				"Steve /st set common broadcast true", "Steve /st set common sound false", "Steve /st set common particle true",
				"Steve /st set common displayname &eShiny", "Steve /st set common displayname a.b", "Steve /st set common loud true");
		has(out, "[Steve] Error in the syntax!", "\n/st set <loot type>", "[Alex] " + NO_PERM, "[Steve] Chance of common set to 42.5!",
				"[Steve] Error: ten is not a valid number!", "[Steve] Error: Chance cannot exceed 100!",
				"[Steve] Error: Chance cannot go negative!", "[Steve] Error: gold is not a valid loot type!",
				"[Steve] Set messages to false for common", "[Steve] Set displayname to Shiny for common",
				"[Steve] The name cannot contain dots!", "[Steve] /st set <loot type> [chance/display/displayname/particle/");
		// The capture keeps only common's block, between its key and rare's. If rare did not
		// follow common, nothing would match and replaceAll would return the whole file unchanged.
		String common = console.configFile().replaceAll("(?s).*\n  common:\n(.*?)\n  rare:.*", "$1");
		// The item name is stored upper-cased. The name is quoted because YAML reads a leading &
		// as an anchor.
		has(common, "percent-chance: 42.5", "item: GOLD_INGOT", "name: '&eShiny'", "message:\n      enabled: false",
				"broadcast:\n      enabled: true", "playsound:\n      enabled: false", "particle:\n      enabled: true");
		assertFalse(console.configFile(), console.configFile().contains("Common:"));
		// The new key drops the colour code, and comparing Epic with epic counts as equal, so the
		// second rename is refused.
		has(console.run("Steve /st set Rare name &6Epic", "Steve /st set Epic name epic", "Steve /st set Epic name common"),
				"[Steve] Name changed from rare to Epic", "[Steve] Error: The new name cannot equal the old one!",
				"[Steve] Error: The treasure type common already exists!");
		assertTrue(console.configFile().contains("\n  Epic:\n"));
		assertFalse(console.configFile().contains("\n  rare:\n"));
		// None of the set commands touched common's two treasures.
		assertTrue(console.config().getConfigurationSection("treasure-types.common.treasures").getKeys(false).size() == 2);
	}

	@Test
	public void giveAndSetAreForAdminsOnly() throws Exception {
		Console console = start();
		String out = console.run("Alex /st give common", "Alex /st give common Steve", "Alex /st set common chance 50", "Steve inv", "Alex inv");
		assertTrue(out, count(out, "[Alex] " + NO_PERM) == 3 && !out.contains("You received") && !out.contains(" x "));
		// The chance is still the 5.0 of types.yml, so the refused set wrote nothing.
		assertTrue(console.configFile().contains("percent-chance: 5.0\n    allowed-blocks:\n    - STONE\n    - STONE:1"));
	}

	@Test
	public void giveOfAnItemFillsAMissingAmountAndSkipsUnknownEnchants() throws Exception {
		Console console = start();
		// Without an amount the item comes out as 1. FOO is not an enchantment, so both FOO
		// entries must vanish without printing null.
		console.config().set("treasure-types.common.treasures.1.amount", null);
		console.config().set("treasure-types.common.treasures.1.enchants", java.util.Arrays.asList("FOO:random", "FOO:2", "random:random"));
		// Removing the second treasure makes the give draw the first one every time.
		console.config().set("treasure-types.common.treasures.2", null);
		String out = console.run("Steve /st give common", "Steve inv");
		has(out, "  0: 1 x IRON_INGOT enchants {");
		assertFalse("unknown names are skipped, random:random draws one: " + out, out.contains("null"));
	}

	@Test
	public void gateLetsInOnlyOpsOrAdmins() throws Exception {
		Console console = start();
		// This player has the admin permission but is not op.
		console.run("join Bob", "Bob perm stonetreasures.admin");
		// Setting the live config needs no reload. In disabled mode only the op passes, and the
		// console still runs links.
		console.config().set("options.plugin", "disabled");
		String out = console.run("Steve /st", "Alex /st give common", "Bob /st", "st links");
		has(out, "[Steve] opens screen", "[Alex] Plugin has been temporarily disabled by an Admin!",
				"[Bob] Plugin has been temporarily disabled by an Admin!", "\n[StoneTreasures] Links:");
		// In admin mode the permission is enough to pass.
		console.config().set("options.plugin", "admin");
		out = console.run("Steve /st", "Bob /st", "Alex /st");
		has(out, "[Steve] opens screen", "[Bob] opens screen", "[Alex] Plugin has been temporarily disabled by an Admin!");
	}
}
