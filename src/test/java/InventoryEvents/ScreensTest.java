/*
 * Checks the main, options, allowed worlds, treasure types and per-type screens by running Steve's
 * clicks and chat through Console, then reading the resulting config.yml back with SnakeYAML. The
 * @Before method gives each test a server from Console.withTypes with an op Steve, kept in the
 * console field. yml parses the file's current text on every call and follows a dotted path
 * through nested maps, and has asserts that each expected piece appears in the printed output. A
 * click only acts on the screen the previous line left open, so each script's order matters.
 */
package InventoryEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

import standin.Console;

/** The main, options, allowed worlds, treasure types, type options and type GUI options screens. */
public class ScreensTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Reassigned after a restart so that yml reads the new server's file.
	 */
	private Console console;

	@Before
	public void start() throws Exception {
		console = Console.withTypes(folder.getRoot());
		console.run("join Steve op");
	}

	/**
	 * Parses configFile's text afresh and takes one key per dot segment; once a key is missing,
	 * the remaining steps keep null. Example: 'options.debug' takes the root's options map, then
	 * its debug value. A key holding a dot itself cannot be reached, and a segment landing on a
	 * non-map value throws ClassCastException.
	 */
	private Object yml(String path) throws Exception {
		Object node = new Yaml().load(console.configFile());
		for (String key : path.split("\\.")) {
			node = node == null ? null : ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	/**
	 * Fails on the first missing part and puts the whole output in the message.
	 */
	private static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in:\n" + out, out.contains(part));
		}
	}

	@Test
	public void mainScreenButtons() throws Exception {
		// Trace on the main screen: 36 prints the author line, 16 turns debug on, 10 opens
		// options, 11 treasure types, 12 Steve's rewards, 14 the rewards display, 13 the materials
		// text and 31 closes the screen.
		String out = console.run("Steve /st", "Steve click 36", "Steve click 16", "Steve click 10", "Steve /st", "Steve click 11",
				"Steve /st", "Steve click 12", "Steve /st", "Steve click 14", "Steve /st", "Steve click 13", "Steve /st", "Steve click 31");
		has(out, "[Steve] Created by PluginAuthor", "[Steve] Enabled Debug!", "opens screen 'Options'", "opens screen 'Treasure Types'",
				"opens screen 'Steve: Rewards'", "opens screen 'Rewards Display 1'", "[Steve]  Materials: ", "closes screen 'StoneTreasures'");
		// Debug is stored as the list of player names it is on for; turning it off removes Steve
		// and leaves an empty list.
		assertEquals(Arrays.asList("Steve"), yml("options.debug"));
		has(console.run("Steve /st", "Steve click 16", "Steve inv"), "[Steve] Disabled Debug!", "16: 1 x CONCRETE:14 'Debug'");
		assertEquals(Arrays.asList(), yml("options.debug"));
	}

	@Test
	public void mainScreenKeepsAdminItemsAndSettingsToTheirPlayers() throws Exception {
		console.run("join Alex");
		// Alex is no op: the main screen leaves slots 10, 11, 13, 15 and 16 empty for him but
		// shows the rewards chest and the book.
		String alex = console.run("Alex /st", "Alex inv");
		for (String slot : new String[] { "10", "11", "13", "15", "16" }) {
			assertFalse(alex, alex.contains("  " + slot + ": "));
		}
		has(alex, "12: 1 x CHEST 'Rewards'", "36: 1 x BOOK");
		// Set in memory only; 'admin' keeps the display and the book from Alex while Steve, an op,
		// still gets both, and 'disabled' then blocks Steve too.
		console.config().set("options.display_enabled", "admin");
		console.config().set("options.display-info", "admin");
		has(console.run("Alex /st", "Alex click 14"), "[Alex] This feature has been disabled!");
		assertFalse(console.run("Alex /st", "Alex inv").contains("BOOK"));
		has(console.run("Steve /st", "Steve inv", "Steve click 14"), "36: 1 x BOOK", "opens screen 'Rewards Display 1'");
		console.config().set("options.display_enabled", "disabled");
		has(console.run("Steve /st", "Steve click 14"), "[Steve] This feature has been disabled!");
		// Reload reads the edited file again (display_enabled back to enabled there) and redraws
		File file = new File(console.dir, "plugins/StoneTreasures/config.yml");
		// Writes the file's current text back with display-info turned off; the replace changes
		// something only if that exact line is in the text.
		Files.write(file.toPath(), console.configFile().replace("display-info: enabled", "display-info: disabled")
				.getBytes(StandardCharsets.UTF_8));
		// Click 15 on the main screen reloads the plugin from the file, after which the book is
		// gone and the display opens again.
		String out = console.run("Steve /st", "Steve click 15", "Steve inv", "Steve click 14");
		has(out, "[Steve] Succesfully reloaded StoneTreasures", "opens screen 'Rewards Display 1'");
		assertFalse(out, out.contains("BOOK"));
	}

	@Test
	public void optionsClickMovesTheValueOn() throws Exception {
		// The first click on slot 10 of a new config sets allowed-modes to creative and leaves the
		// options screen open.
		has(console.run("Steve /st options", "Steve click 10"), "[Steve] opens screen 'Options'");
		assertEquals("creative", yml("options.allowed-modes"));
	}

	@Test
	public void everyOptionGoesRoundItsValues() throws Exception {
		// Each row is a slot, an option key, then the value expected after each successive click
		// on that slot; slot 12, for example, goes admin, both, disabled, console over four
		// clicks.
		String[][] rounds = { { "10", "allowed-modes", "creative", "all", "survival" }, { "11", "drop-mode", "gui", "drop", "inventory" },
				{ "12", "log-mode", "admin", "both", "disabled", "console" }, { "14", "display-info", "disabled", "admin", "enabled" },
				{ "15", "plugin", "disabled", "admin", "enabled" }, { "24", "display_enabled", "disabled", "admin", "enabled" },
				{ "25", "display_allowed-blocks", "disabled", "admin", "enabled" }, { "26", "display_chance", "disabled", "admin", "enabled" } };
		console.run("Steve /st options");
		for (String[] round : rounds) {
			// Slots 24 to 26 appear only after click 16, so it is clicked just before the first of
			// them is cycled.
			if (round[0].equals("24")) {
				has(console.run("Steve click 16", "Steve inv"), "24: 1 x PAPER 'Enable/Disable'", "25: 1 x PAPER 'Display Allowed Blocks'",
						"26: 1 x PAPER 'Display Chance'");
			}
			for (int i = 2; i < round.length; i++) {
				console.run("Steve click " + round[0]);
				assertEquals(round[1], round[i], yml("options." + round[1]));
			}
		}
		// Click 16 again hides slots 24 to 26.
		String hidden = console.run("Steve click 16", "Steve inv");
		assertFalse(hidden, hidden.contains("24: "));
		// The plugin option ends its round at enabled; click 15 moves it to disabled, and click 13
		// opens the allowed worlds screen.
		has(console.run("Steve click 15", "Steve inv", "Steve click 13"), "Disabled ):", "opens screen 'Allowed Worlds'");
		has(console.run("Steve /st options", "Steve click 31"), "opens screen 'StoneTreasures'");
	}

	@Test
	public void allowedWorldsAddsTheCurrentWorld() throws Exception {
		// Click 40 on the allowed worlds screen adds the world Steve stands in and shows it in the
		// next slot.
		has(console.run("Steve world nether", "Steve /st options", "Steve click 13", "Steve click 40", "Steve inv"),
				"Added world nether to the list", "1: 1 x COMMAND 'nether'");
		assertEquals(Arrays.asList("world", "nether"), yml("options.allowed-worlds"));
		// with the screen's world slots emptied, the current world is still added
		has(console.run("Steve world end", "Steve click 0", "Steve click 1", "Steve click 40"), "Added world end to the list");
		assertEquals(Arrays.asList("world", "nether", "end"), yml("options.allowed-worlds"));
	}

	@Test
	public void allowedWorldsSavesWhatTheScreenHolds() throws Exception {
		// Set in memory only; the screen shows both worlds from it.
		console.config().set("options.allowed-worlds", Arrays.asList("world", "nether"));
		// Click 40 refuses Steve's current world because it is listed, click 0 takes that world
		// out and click 43 saves the slots left.
		String out = console.run("Steve /st options", "Steve click 13", "Steve click 40", "Steve click 0", "Steve click 43");
		has(out, "[Steve] Gui > This world is already added!", "Saved current list of worlds!");
		assertEquals(Arrays.asList("nether"), yml("options.allowed-worlds"));
		// Saving with no world left makes the plugin restore a list holding only world.
		has(console.run("Steve click 0", "Steve click 43"), "Fixed empty list allowed worlds in options.");
		assertEquals(Arrays.asList("world"), yml("options.allowed-worlds"));
		has(console.run("Steve click 37"), "opens screen 'Options'");
	}

	@Test
	public void treasureTypesScreenOpensTypesAndAttributeMode() throws Exception {
		// Click 1 opens the common type, 43 'Select Item' and 37 the main screen; the common
		// entry's lore shows its chance and its two treasures.
		has(console.run("Steve /st treasures", "Steve inv", "Steve click 1", "Steve /st treasures", "Steve click 43", "Steve /st treasures",
				"Steve click 37"), "1: 1 x COAL 'Common' lore [Chance: 5.0%, Treasures: 2", "opens screen 'Common Options'",
				"opens screen 'Select Item'", "opens screen 'StoneTreasures'");
	}

	@Test
	public void newTreasureTypeIsNamedInChat() throws Exception {
		console.run("join Alex op");
		// One player at a time may name a new type: Alex's click 40 is refused while Steve's
		// prompt waits, and Steve's 'cancel' is taken by the prompt instead of going to chat.
		String out = console.run("Steve /st treasures", "Steve click 40", "Alex /st treasures", "Alex click 40", "Steve chat cancel");
		has(out, "[Steve] GUI > Specify the name for the new treasure type", "[Alex] GUI > Oops! Someone else",
				"[Steve] GUI > Canceled!", "[Steve] opens screen 'Treasure Types'");
		assertFalse(out, out.contains("<Steve> cancel"));
		// The type's key is the typed name lowercased without its color code, while
		// GUI-display.name keeps the text as typed; STONE is the default block and display item.
		out = console.run("Alex click 40", "Alex chat &5Epic Loot", "Alex inv");
		has(out, "[Alex] GUI > Created treasure type epic loot", "3: 1 x STONE 'Epic Loot'");
		assertEquals("&5Epic Loot", yml("treasure-types.epic loot.GUI-display.name"));
		assertEquals(Arrays.asList("STONE"), yml("treasure-types.epic loot.allowed-blocks"));
		assertEquals("STONE", yml("treasure-types.epic loot.GUI-display.item"));
		// The name of a type there is refused, and that type's settings stay
		has(console.run("Alex click 40", "Alex chat Common"), "be that of another treasure type!", "[Alex] opens screen 'Treasure Types'");
		assertEquals("&fCommon", yml("treasure-types.common.GUI-display.name"));
		assertEquals(Arrays.asList("STONE", "STONE:1"), yml("treasure-types.common.allowed-blocks"));
		// The prompt has ended, so Alex's next chat line goes out publicly.
		has(console.run("Alex chat hello"), "<Alex> hello");
	}

	@Test
	public void typeOptionsSwitchBroadcast() throws Exception {
		// Click 11 in 'Common Options' switches the broadcast on and saves true.
		has(console.run("Steve /st treasures", "Steve click 1", "Steve click 11"), "Broadcast enabled for common treasures!",
				"[Steve] opens screen 'Common Options'");
		assertEquals(true, yml("treasure-types.common.broadcast.enabled"));
	}

	@Test
	public void typeOptionsSwitchesAndButtons() throws Exception {
		// Pairs of slot and boolean key under the common type.
		String[][] switches = { { "12", "particle.enabled" }, { "13", "playsound.enabled" }, { "20", "message.enabled" },
				{ "21", "allow-curses" } };
		console.run("Steve /st treasures", "Steve click 1");
		// Each switch is clicked twice: the first click flips the saved boolean, the second
		// returns it to its earlier value; the cast fails if the key is missing or not a boolean.
		for (String[] s : switches) {
			Object was = yml("treasure-types.common." + s[1]);
			console.run("Steve click " + s[0]);
			assertEquals(s[1], !(Boolean) was, yml("treasure-types.common." + s[1]));
			console.run("Steve click " + s[0]);
			assertEquals(s[1], was, yml("treasure-types.common." + s[1]));
		}
		has(console.run("Steve click 15", "Steve /st treasures", "Steve click 1", "Steve click 17", "Steve /st treasures",
				"Steve click 1", "Steve click 37"), "opens screen 'Common Treasures'", "opens screen 'Common Allowed Blocks'",
				"opens screen 'Treasure Types'");
		// The edit button opens the GUI options and stays in the screen
		String out = console.run("Steve click 1", "Steve click 40", "Steve inv");
		has(out, "opens screen 'common GUI Options'");
		assertFalse(out, out.contains("takes"));
	}

	@Test
	public void typeOptionsChanceAndRemoveInChat() throws Exception {
		// The chance prompt stays open through bad answers: letters are refused, 120 is above 100,
		// and '12,5' is accepted with the comma read as a decimal point, saved as 12.5.
		String out = console.run("Steve /st treasures", "Steve click 1", "Steve click 9", "Steve chat abc", "Steve chat 120",
				"Steve chat 12,5");
		has(out, "That is not a valid chance!", "The chance cannot exceed 100", "Set change for common to 12.5",
				"opens screen 'Common Options'");
		assertEquals(12.5, yml("treasure-types.common.percent-chance"));
		has(console.run("Steve click 9", "Steve chat cancel"), "GUI > Canceled!", "opens screen 'Common Options'");
		// Removal asks for the exact text 'remove common'; any other answer is refused and the
		// prompt keeps waiting.
		out = console.run("Steve click 43", "Steve chat remove foo", "Steve chat remove common");
		has(out, "Type remove common or cancel", "That is not a valid response!", "Removed treasure type common");
		assertNull(yml("treasure-types.common"));
		assertTrue(yml("treasure-types.rare") != null);
	}

	@Test
	public void removeTakesTheTypeNamedNotOneItsNameContains() throws Exception {
		// Creates the type uncommon, which the screen shows in slot 3 after common and rare, then
		// removes it; common, whose name uncommon contains, stays.
		String out = console.run("Steve /st treasures", "Steve click 40", "Steve chat uncommon", "Steve click 3", "Steve click 43",
				"Steve chat remove uncommon");
		has(out, "Removed treasure type uncommon");
		assertNull(yml("treasure-types.uncommon"));
		assertTrue(yml("treasure-types.common") != null);
	}

	@Test
	public void removedTypeStaysRemovedAfterARestart() throws Exception {
		// The 'stop' line ends the server, and Console.start on the same folder starts another
		// that loads the saved file.
		console.run("Steve /st treasures", "Steve click 1", "Steve click 43", "Steve chat remove common", "stop");
		console = Console.start(folder.getRoot());
		assertNull(yml("treasure-types.common"));
		assertTrue(yml("treasure-types.rare") != null);
	}

	@Test
	public void guiOptionsSaveANewDisplayItem() throws Exception {
		// Click 40 opens the GUI options; click 0 empties the display slot, EMERALD is placed
		// there, and click 22 saves it, naming the old and new item.
		has(console.run("Steve /st treasures", "Steve click 1", "Steve click 40", "Steve click 0", "Steve place 0 EMERALD",
				"Steve click 22"), "Changed item for common from Coal to Emerald!", "opens screen 'Common Options'");
		assertEquals("EMERALD", yml("treasure-types.common.GUI-display.item"));
		// Saving the same item again reports no change, and saving with the slot emptied is
		// refused.
		has(console.run("Steve click 40", "Steve click 22"), "No change detected.");
		has(console.run("Steve click 40", "Steve click 0", "Steve click 22"), "Display item cannot be air!");
	}

	@Test
	public void guiOptionsRenameInChat() throws Exception {
		// The rare type's name prompt refuses a dot, its own name and an existing type's name, and
		// 'cancel' returns to its GUI options; the second prompt renames it to Green Loot.
		String out = console.run("Steve /st treasures", "Steve click 2", "Steve click 40", "Steve click 8", "Steve chat a.b",
				"Steve chat rare", "Steve chat common", "Steve chat cancel", "Steve click 8", "Steve chat &aGreen Loot");
		has(out, "Old name: Rare", "The name cannot contain dots!", "The new name cannot equal the old one!",
				"The treasure type common already exists!", "Canceled!",
				"opens screen 'rare GUI Options'", "Name changed from rare to Green Loot", "opens screen 'Green Loot Options'");
		// The rename moves the whole section: the rare key is gone and Green Loot, with its case
		// kept, holds the display name and the DIAMOND item, while common keeps its own.
		assertNull(yml("treasure-types.rare"));
		assertEquals("&aGreen Loot", yml("treasure-types.Green Loot.GUI-display.name"));
		assertEquals("DIAMOND", yml("treasure-types.Green Loot.GUI-display.item"));
		assertEquals("COAL", yml("treasure-types.common.GUI-display.item"));
	}
}
