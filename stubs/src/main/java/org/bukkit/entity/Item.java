// Stand-in for the Bukkit API (no registry serves it): an item stack lying in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {
	private final ItemStack stack;
	private final Location location;
	private int pickupDelay = 10;

	public Item(ItemStack stack, Location location) {
		this.stack = stack;
		this.location = location;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	/** False once it no longer lies in its world: picked up, or gone. */
	public boolean isValid() {
		return location.getWorld().getDropped().contains(this);
	}

	public void setPickupDelay(int ticks) {
		pickupDelay = ticks;
	}

	@Override
	public String toString() {
		return stack + " at " + location + " (pickup delay " + pickupDelay + ")";
	}
}
