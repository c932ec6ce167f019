// Stand-in for the Bukkit API (no registry serves it): a world that holds dropped items and prints what happens in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final List<Item> dropped = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		Item entity = new Item(item.clone(), location.clone());
		dropped.add(entity);
		System.out.println("[" + name + "] dropped " + item + " at " + location);
		return entity;
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count, double dx, double dy, double dz) {
		System.out.println("[" + name + "] particle " + particle + " x" + count + String.format(" at %.1f %.1f %.1f", x, y, z));
	}

	/** The items lying in this world (host side). */
	public List<Item> getDropped() {
		return dropped;
	}
}
