// Stand-in for WorldGuard (no registry serves it): players can't build in the worlds that the setting standin.worldguard names.
package com.sk89q.worldguard.bukkit;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final List<String> protectedWorlds;

	public WorldGuardPlugin(String worlds) {
		protectedWorlds = Arrays.asList(worlds.split(","));
	}

	public boolean canBuild(Player player, Block block) {
		return !protectedWorlds.contains(block.getLocation().getWorld().getName());
	}
}
