// Stand-in for WorldGuard (no registry serves it): players can't build in the worlds that the setting standin.worldguard names;
// one named world:Y is protected only at height Y and below (a region under ground).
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

	/**
	 * The player is ignored here, unlike WorldGuard, where the answer depends on who builds.
	 */
	public boolean canBuild(Player player, Block block) {
		for (String region : protectedWorlds) {
			String[] world = region.split(":");
			if (world[0].equals(block.getLocation().getWorld().getName()) && (world.length == 1 || block.getLocation().getY() <= Double.parseDouble(world[1]))) {
				return false;
			}
		}
		return true;
	}
}
