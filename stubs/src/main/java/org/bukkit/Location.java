// Stand-in for the Bukkit API (no registry serves it): a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	/** The block here: air, unless something was broken here. */
	public Block getBlock() {
		// Always air here; Bukkit returns the world's real block.
		return new Block(Material.AIR, (byte) 0, new Location(world, Math.floor(x), Math.floor(y), Math.floor(z)));
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public String toString() {
		return String.format("%s %.1f %.1f %.1f", world.getName(), x, y, z);
	}
}
