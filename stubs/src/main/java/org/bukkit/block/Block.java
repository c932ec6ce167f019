// Stand-in for the Bukkit API (no registry serves it): a block of a type and data value at a location.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Material type;
	private final byte data;
	private final Location location;

	public Block(Material type, byte data, Location location) {
		this.type = type;
		this.data = data;
		this.location = location;
	}

	public byte getData() {
		return data;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Material getType() {
		return type;
	}
}
