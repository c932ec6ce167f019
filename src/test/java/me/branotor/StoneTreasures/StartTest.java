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
		Console console = Console.start(folder.getRoot(), "1.12.2", "world");
		assertTrue(console.started, console.started.contains("Found WorldGuard"));
	}

	@Test
	public void giveHandsTheNamedTypesItem() throws Exception {
		Console console = Console.start(folder.getRoot());
		String out = console.run("join Steve op", "Steve /st give common", "Steve inv");
		assertTrue(out, out.contains("[Steve] You received an "));
		assertTrue(out, out.matches("(?s).*\\n  0: \\d+ x (IRON_INGOT|COAL).*"));
	}
}
