// Stand-in for the Bukkit API (no registry serves it): a titled screen of item slots.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots;
	private final String title;

	public Inventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	/** The item in the slot, or null when it is empty. */
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < slots.length ? slots[slot] : null;
	}

	/** Puts a copy of the item into the slot; null or air empties it. */
	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item.clone();
	}

	/** Host side. */
	public int getSize() {
		return slots.length;
	}
}
