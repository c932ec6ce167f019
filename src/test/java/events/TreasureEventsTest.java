/*
 * Checks what follows a player's block break: which type rolls, what each kind of treasure gives,
 * how messages, sounds, particles and log lines follow the options, and when nothing is given.
 * Most tests start from gemOn, which builds a server for a game version and an optional region
 * setting and leaves gem, with one console-command treasure, as the only type with a chance. gem
 * and sword lay their own values over that setup. Each test then runs player lines through Console
 * and matches the printed text, with count tallying how often a piece appears.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.branotor.StoneTreasures.MainTreasures;
import standin.Console;

public class TreasureEventsTest {
	/**
	 * A fresh server folder for each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A server where the type "gem" (chance 100, STONE) is the only one that can roll; keys without "options." are under it. */
	private Console gemOn(String version, String worldGuard, Object... values) throws Exception {
		// version is the Minecraft version the server reports; worldGuard, null for none, is
		// handed to Console.start for the region tests.
		Console console = Console.start(folder.getRoot(), version, worldGuard);
		// The default type gets chance 0 so that only gem can roll.
		console.config().set("treasure-types.default.percent-chance", 0.0);
		console.config().set("treasure-types.gem.percent-chance", 100.0);
		console.config().set("treasure-types.gem.allowed-blocks", Arrays.asList("STONE"));
		console.config().set("treasure-types.gem.treasures.1.type", "command");
		console.config().set("treasure-types.gem.treasures.1.command", "give %player% EMERALD 3");
		// values alternates key and value, so an odd count makes values[i + 1] throw. Keys
		// starting with 'options.' are used as they are; others go under gem, so 'percent-chance'
		// becomes 'treasure-types.gem.percent-chance'.
		for (int i = 0; i < values.length; i += 2) {
			String key = (String) values[i];
			console.config().set(key.startsWith("options.") ? key : "treasure-types.gem." + key, values[i + 1]);
		}
		return console;
	}

	private Console gem(Object... values) throws Exception {
		return gemOn("1.12.2", null, values);
	}

	private static int count(String out, String part) {
		// Splitting with limit -1 keeps trailing empty pieces, so the count is pieces minus one;
		// for 'ab' in 'xabyab' the pieces are 'x', 'y' and '' and the result is 2. Quoting makes
		// regex characters in part match literally.
		return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void rollsByChanceTimesTheMultiplierPermission() throws Exception {
		// A chance of 50 with the double multiplier permission shows a multiplier of 2.0 in debug
		// and the gem treasure runs; after the chance drops to 0, no treasure is given.
		Console console = gem("percent-chance", 50.0, "options.debug", Arrays.asList("Alex"));
		String out = console.run("join Alex", "Alex perm stonetreasures.treasures.gem", "Alex perm stonetreasures.multiplier.double",
				"Alex break STONE");
		assertTrue(out, out.contains("[Alex] Debug > Multiplier: 2.0\n[Alex] Debug > Treasure: gem"));
		assertTrue(out, out.contains("console runs /give Alex EMERALD 3"));
		console.config().set("treasure-types.gem.percent-chance", 0.0);
		out = console.run("Alex break STONE");
		assertTrue(out, out.contains("[Alex] Debug > No treasures") && !out.contains("console runs"));
	}

	@Test
	public void givesNothingInTheWrongModeWorldPermissionOrBlock() throws Exception {
		Console console = gem("allowed-blocks", Arrays.asList("COBBLESTONE", "STONE:1"), "options.debug", Arrays.asList("Alex"));
		// Of Steve's five breaks only STONE:1 and COBBLESTONE in survival in the first world give
		// a treasure: plain STONE is not listed, creative mode gets nothing and the nether is not
		// an allowed world here.
		String out = console.run("join Steve op", "join Alex", "Steve break STONE", "Steve break STONE:1", "Steve break COBBLESTONE",
				"Steve gamemode creative", "Steve break STONE:1", "Steve gamemode survival", "Steve world nether", "Steve break STONE:1");
		assertEquals(out, 2, count(out, "console runs /give Steve"));
		// Debug lines go only to players named in options.debug, here Alex.
		assertFalse(out, out.contains("[Steve] Debug"));
		// Without the gem permission Alex gets the no-permission line; with it STONE is refused
		// and STONE:1 gives one treasure, the block shown in lowercase.
		out = console.run("Alex break STONE:1", "Alex perm stonetreasures.treasures.gem", "Alex break STONE", "Alex break STONE:1");
		assertTrue(out, out.contains("[Alex] Debug > Block not allowed for gem") && out.contains("[Alex] Debug > No permission for gem"));
		assertTrue(out, out.contains("[Alex] Debug > Block: stone:1"));
		assertEquals(out, 1, count(out, "console runs /give Alex"));
	}

	@Test
	public void itemCarriesItsNameLoreEnchantsAndUnbreakable() throws Exception {
		// Item with data value 3, amount 2, name, lore, unbreakable and three enchant entries: a
		// fixed level, a random level and a random enchantment; the checks pin DIG_SPEED at 3 and
		// DURABILITY at a single random digit.
		Console console = gem("treasures.1.type", "item", "treasures.1.item", "IRON_PICKAXE:3", "treasures.1.amount", 2,
				"treasures.1.name", "&bPick", "treasures.1.lore", Arrays.asList("&7sharp"), "treasures.1.unbreakable", true,
				"treasures.1.enchants", Arrays.asList("DIG_SPEED:3", "DURABILITY:random", "random"));
		String out = console.run("join Steve op", "Steve break STONE", "Steve inv");
		assertTrue(out, out.contains("Steve just found Iron Pickaxe:3  from gem in Stone"));
		assertTrue(out, out.matches("(?s).*\n  0: 2 x IRON_PICKAXE:3 'Pick' lore \\[sharp\\] enchants \\{[^}]*DIG_SPEED=3.*\\} unbreakable\n.*"));
		assertTrue(out, out.matches("(?s).*enchants \\{[^}]*DURABILITY=[1-5].*"));
	}

	@Test
	public void randomEnchantmentsAreOnlyThoseThePickaxeTakes() throws Exception {
		Console console = gem("treasures.1.type", "item", "treasures.1.item", "DIAMOND_PICKAXE", "treasures.1.amount", 1,
				"treasures.1.enchants", Arrays.asList("random"), "options.drop-mode", "drop");
		// The join plus forty breaks, with drop-mode drop so each pickaxe is printed as dropped.
		String[] lines = new String[41];
		Arrays.fill(lines, "Steve break STONE");
		lines[0] = "join Steve op";
		String out = console.run(lines);
		assertEquals(out, 40, count(out, "dropped 1 x DIAMOND_PICKAXE enchants {"));
		// Each drop's enchant list must start with one of the five pickaxe enchantments named
		// here, so the forty replaced openings count forty.
		assertEquals(out, 40, count(out.replaceAll("enchants \\{(DIG_SPEED|SILK_TOUCH|LOOT_BONUS_BLOCKS|DURABILITY|MENDING)=", "fits"), "fits"));
		// At least one of the forty drops holds only DIG_SPEED or DURABILITY, at a level from 1 to
		// 4.
		assertTrue("random is drawn at a random level, not always the highest: " + out, out.matches("(?s).*enchants \\{(DIG_SPEED|DURABILITY)=[1-4]\\}.*"));
		console.config().set("treasure-types.gem.treasures.1.item", "APPLE");
		// No enchantment fits an APPLE and FOO names none, so all four entries are skipped and the
		// drop line has no enchant part.
		console.config().set("treasure-types.gem.treasures.1.enchants", Arrays.asList("random", "random:2", "FOO:random", "FOO:2"));
		out = console.run("Steve break STONE");
		assertTrue("an item no enchantment fits, and names no enchantment has, get none: " + out, out.contains("[world] dropped 1 x APPLE at "));
	}

	@Test
	public void playerFindsTheShippedTypeByItsNodesDefault() throws Exception {
		// A server with no type setup; with default at chance 100, Alex, who was granted no
		// permission, finds its coal treasure.
		Console console = Console.start(folder.getRoot());
		console.config().set("treasure-types.default.percent-chance", 100.0);
		String out = console.run("join Alex", "Alex break STONE");
		assertTrue(out, out.contains("Alex just found Coal from default in Stone"));
	}

	@Test
	public void commandAndCommandListRunAsTheConsole() throws Exception {
		Console console = gem();
		// %player% in the command is replaced with the finder's name before the console runs it.
		String out = console.run("join Steve", "Steve perm stonetreasures.treasures.gem", "Steve break STONE");
		assertTrue(out, out.contains("[Server] console runs /give Steve EMERALD 3\nGave 3 x EMERALD to Steve"));
		console.config().set("treasure-types.gem.treasures.1.type", "command-list");
		// command-list runs each listed command in turn as the console.
		console.config().set("treasure-types.gem.treasures.1.commands", Arrays.asList("give %player% COAL", "give %player% APPLE 2"));
		out = console.run("Steve break STONE");
		assertTrue(out, out.contains("console runs /give Steve COAL") && out.contains("console runs /give Steve APPLE 2"));
	}

	@Test
	public void effectIsGivenWithAmplifierAndDuration() throws Exception {
		// Amplifier 3 is given as amplifier 2, and duration 10 as 200 ticks, that is 10 times 20.
		Console console = gem("treasures.1.type", "effect", "treasures.1.effect", "SPEED", "treasures.1.amplifier", 3,
				"treasures.1.duration", 10, "treasures.1.particles-disabled", false);
		String out = console.run("join Steve op", "Steve break STONE");
		assertTrue(out, out.contains("[Steve] gets effect SPEED (amplifier 2, 200 ticks)"));
	}

	/**
	 * gem's treasure becomes one DIAMOND_SWORD item with a private message naming it, set after
	 * gem's own values are applied.
	 */
	private Console sword(Object... values) throws Exception {
		Console console = gem(values);
		console.config().set("treasure-types.gem.treasures.1.type", "item");
		console.config().set("treasure-types.gem.treasures.1.item", "DIAMOND_SWORD");
		console.config().set("treasure-types.gem.treasures.1.amount", 1);
		console.config().set("treasure-types.gem.message.enabled", true);
		console.config().set("treasure-types.gem.message.message", "&6Got %item%");
		return console;
	}

	@Test
	public void dropModeBindsTheDropToTheFinder() throws Exception {
		// With drop-mode drop the sword falls to the ground bound to its finder: Alex's pickup is
		// refused and Steve's succeeds. Once Alex has the permission, he picks up his own sword
		// but still not Steve's.
		Console console = sword("options.drop-mode", "drop");
		String out = console.run("join Steve op", "join Alex", "Steve break STONE", "Alex pickup", "Steve pickup");
		assertTrue(out, out.contains("[world] dropped 1 x DIAMOND_SWORD at world"));
		assertTrue(out, out.contains("[Steve] Got Diamond Sword"));
		assertTrue(out, out.contains("[Alex] may not pick up 1 x DIAMOND_SWORD\n[Steve] picks up 1 x DIAMOND_SWORD"));
		out = console.run("Alex perm stonetreasures.treasures.gem", "Steve break STONE", "Alex break STONE", "Alex pickup", "Steve pickup");
		assertTrue(out, out.contains("[Alex] may not pick up 1 x DIAMOND_SWORD\n[Alex] picks up 1 x DIAMOND_SWORD\n[Steve] picks up 1 x DIAMOND_SWORD"));
	}

	@Test
	public void inventoryModeDropsAtThePlayerWhenFull() throws Exception {
		// In the default mode the sword goes into the inventory; after 35 DIRT gives fill the
		// rest, the next sword drops at Steve's position with the drop message and stays his to
		// pick up.
		Console console = sword("message.drop-message", "&cFull: %item%");
		String out = console.run("join Steve op", "join Alex", "Steve break STONE", "Steve inv");
		assertTrue(out, out.contains("[Steve] Got Diamond Sword") && out.contains("  0: 1 x DIAMOND_SWORD"));
		String[] fill = new String[35];
		Arrays.fill(fill, "give Steve DIRT");
		console.run(fill);
		out = console.run("Steve break STONE", "Alex pickup", "Steve pickup");
		assertTrue(out, out.contains("[world] dropped 1 x DIAMOND_SWORD at world 0.5 65.8 0.5") && out.contains("[Steve] Full: Diamond Sword"));
		assertTrue(out, out.contains("[Alex] may not pick up 1 x DIAMOND_SWORD\n[Steve] picks up 1 x DIAMOND_SWORD"));
	}

	@Test
	public void guiModeKeepsAtMost36Rewards() throws Exception {
		Console console = Console.withTypes(folder.getRoot());
		console.config().set("treasure-types.common.percent-chance", 100.0);
		console.config().set("treasure-types.rare.percent-chance", 0.0);
		console.config().set("options.drop-mode", "gui");
		console.run("join Steve op");
		String path = "rewards." + Bukkit.getPlayer("Steve").getUniqueId();
		// Starts Steve's reward list at 34 entries; the first break adds a 35th, which the file
		// regex checks as 34 common:1 lines then one common:1 or common:2.
		console.config().set(path, new ArrayList<>(Collections.nCopies(34, "common:1")));
		String out = console.run("Steve break STONE");
		assertTrue(out, out.matches("(?s).*\\[Steve\\] A common (Iron Ingot |Coal) waits for you in your rewards! \\[/st\\].*"));
		assertTrue(out, console.configFile().matches("(?s).*(  - common:1\n){34}  - common:[12]\n.*"));
		// The second break stores the 36th entry and the third is refused with the full-GUI
		// message, leaving 36 entries and nothing in the inventory.
		out = console.run("Steve break STONE", "Steve break STONE", "Steve inv");
		assertTrue(out, out.contains("[Steve] Woops! You would have gotten a reward but the GUI was full!"));
		assertEquals(36, console.config().getStringList(path).size());
		assertFalse(out, out.contains("  0: "));
	}

	@Test
	public void messageBroadcastSoundAndParticle() throws Exception {
		// %name% is the treasure's name and %item% reads 'command' for a command treasure; the
		// broadcast goes to the other players, not the finder.
		Console console = gem("treasures.1.name", "&aGems", "message.enabled", true, "message.message", "&6Got %name% (%item%)",
				"broadcast.enabled", true, "broadcast.message", "&6%player% found %name%", "playsound.enabled", true,
				"playsound.sound", "ENTITY_PLAYER_LEVELUP", "playsound.volume", 1, "particle.enabled", true, "particle.location", "block",
				"particle.particle", "FLAME", "particle.amount", 5, "particle.dx", 0.1, "particle.dy", 0.1, "particle.dz", 0.1);
		String out = console.run("join Steve op", "join Alex", "Steve break STONE");
		assertTrue(out, out.contains("[Steve] Got Gems (command)") && out.contains("[Alex] Steve found Gems"));
		assertFalse(out, out.contains("[Steve] Steve found"));
		assertTrue(out, out.contains("[Steve] hears ENTITY_PLAYER_LEVELUP (volume 1.0, pitch 1.0)"));
		// particle.location block puts the effect at the broken block's position, printed as 1.0
		// 63.5 1.0.
		assertTrue(out, out.contains("[world] particle FLAME x5 at 1.0 63.5 1.0"));
		// An unknown sound and an unknown particle each print their own error to the finder; with
		// no particle set, the plugin reports it invalid and shows BARRIER particles.
		console.config().set("treasure-types.gem.playsound.sound", "NO_SOUND");
		console.config().set("treasure-types.gem.particle.particle", "NO_PARTICLE");
		out = console.run("Steve break STONE");
		assertTrue(out, out.contains("[Steve] Error: the sound specified is not valid!\n[Steve] Error at: gem"));
		assertTrue(out, out.contains("[Steve] ERROR: There was an error concerning the particles."));
		console.config().set("treasure-types.gem.particle.particle", null);
		out = console.run("Steve break STONE");
		assertTrue(out, out.contains("[Steve] ERROR: Particle is not valid!") && out.contains("[world] particle BARRIER x5 at 1.0 63.5 1.0"));
	}

	@Test
	public void logLineFollowsTheLogMode() throws Exception {
		// admin sends the log line only to players holding stonetreasures.log, here Bob; both adds
		// the console line, console keeps only that one, and disabled prints none.
		Console console = gem("options.log-mode", "admin");
		String line = "Steve just found Give %player% emerald 3 from gem in Stone";
		String out = console.run("join Steve op", "join Alex", "join Bob", "Bob perm stonetreasures.log", "Steve break STONE");
		assertTrue(out, out.contains("[Bob] [ST Log ]  " + line) && !out.contains("\n" + line) && !out.contains("[Alex] [ST"));
		console.config().set("options.log-mode", "both");
		out = console.run("Steve break STONE");
		assertTrue(out, out.contains("\n" + line) && out.contains("[Bob] [ST Log ]  " + line));
		console.config().set("options.log-mode", "console");
		out = console.run("Steve break STONE");
		assertTrue(out, out.contains("\n" + line) && !out.contains("[ST Log"));
		console.config().set("options.log-mode", "disabled");
		out = console.run("Steve break STONE");
		assertFalse(out, out.contains("just found"));
	}

	@Test
	public void pluginDisabledOrAdminOnlyGivesNothing() throws Exception {
		// In admin mode Alex's gem permission is not enough; stonetreasures.admin lets the
		// treasure run, and disabled stops it for him again.
		Console console = gem("options.plugin", "admin");
		String out = console.run("join Alex", "Alex perm stonetreasures.treasures.gem", "Alex break STONE");
		assertFalse(out, out.contains("console runs"));
		out = console.run("Alex perm stonetreasures.admin", "Alex break STONE");
		assertTrue(out, out.contains("console runs /give Alex EMERALD 3"));
		console.config().set("options.plugin", "disabled");
		out = console.run("Alex break STONE");
		assertFalse(out, out.contains("console runs"));
	}

	@Test
	public void worldGuardStopsTreasuresWhereThePlayerCantBuild() throws Exception {
		// The region setting 'world' leaves Steve unable to build in the first world, so his break
		// there gives nothing; nether is allowed and buildable, so the break there runs the
		// treasure.
		Console console = gemOn("1.12.2", "world", "options.debug", Arrays.asList("Steve"), "options.allowed-worlds", Arrays.asList("world", "nether"));
		String out = console.run("join Steve op", "Steve break STONE");
		assertTrue(out, out.contains("[Steve] Debug > Player can't build here") && !out.contains("console runs"));
		out = console.run("Steve world nether", "Steve break STONE");
		assertTrue(out, out.contains("[Steve] Debug > Player can build here") && out.contains("console runs /give Steve EMERALD 3"));
	}

	/** Another plugin that protects every block: it cancels each break. */
	public static class Protection implements Listener {
		@EventHandler
		public void onBreak(BlockBreakEvent e) {
			// Cancels every block break it receives.
			e.setCancelled(true);
		}
	}

	@Test
	public void noTreasureForABlockInARegionOrABreakAnotherPluginCancels() throws Exception {
		// For each version, a region setting of 'world:63' first makes the debug line report that
		// Steve can't build, with no treasure; then a server without one registers Protection
		// under the plugin, and the cancelled break gives no treasure either.
		for (String version : Arrays.asList("1.12.2", "1.8.8")) {
			Console console = gemOn(version, "world:63", "options.debug", Arrays.asList("Steve"));
			String out = console.run("join Steve op", "Steve break STONE");
			assertTrue(version + out, out.contains("[Steve] Debug > Player can't build here") && !out.contains("console runs"));
			console = gemOn(version, null);
			Bukkit.getServer().getPluginManager().registerEvents(new Protection(), JavaPlugin.getPlugin(MainTreasures.class));
			out = console.run("join Steve op", "Steve break STONE");
			assertFalse(version + out, out.contains("console runs"));
		}
	}

	@Test
	public void onedotEightListenerGivesTreasuresAndAnswersParticles() throws Exception {
		// On 1.8.8 the startup text names the 1.8 listener; treasures still run, and an enabled
		// particle prints an error with no particle shown.
		Console console = gemOn("1.8.8", null, "options.debug", Arrays.asList("Steve"), "particle.enabled", true);
		assertTrue(console.started, console.started.contains("running on Minecraft 1.8"));
		String out = console.run("join Steve op", "Steve break STONE");
		assertTrue(out, out.contains("[Steve] Debug > Treasure: gem") && out.contains("console runs /give Steve EMERALD 3"));
		assertTrue(out, out.contains("[Steve] ERROR: Particles are not available to 1.8!"));
		assertFalse(out, out.contains("[world] particle"));
	}
}
