/*
 * Start-up tests with the plain Console.start, checking the start log and config.yml, WorldGuard
 * detection, and the shipped default type.
 */
package me.branotor.StoneTreasures;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

public class StartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startsFromPluginYmlAndWritesTheConfig() throws Exception {
		Console console = Console.start(folder.getRoot());
		assertTrue(console.started, console.started.contains("StoneTreasures v1.0 running on Minecraft 1.12"));
		assertTrue(console.started.contains("Didn't find WorldGuard"));
		assertTrue(console.configFile().contains("percent-chance"));
	}

	@Test
	public void findsWorldGuardWhenTheSettingNamesWorlds() throws Exception {
		// Naming a protected world in the setting makes the plugin report WorldGuard.
		Console console = Console.start(folder.getRoot(), "1.12.2", "world");
		assertTrue(console.started, console.started.contains("Found WorldGuard"));
	}

	@Test
	public void shippedDefaultTypeIsGivenAndFound() throws Exception {
		Console console = Console.start(folder.getRoot());
		String out = console.run("join Steve op", "Steve /st give default", "Steve /st set default chance 100", "Steve break STONE",
				"Steve inv");
		assertTrue(out, out.contains("[Steve] You received an Coal") && out.contains("[Steve] You got a Coal while mining!"));
		// One COAL comes from the give and the second from mining at chance 100.
		assertTrue(out, out.contains("\n  0: 1 x COAL\n  1: 1 x COAL"));
	}
}
