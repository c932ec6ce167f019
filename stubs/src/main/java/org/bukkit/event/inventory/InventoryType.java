// Stand-in for the Bukkit API (no registry serves it): kinds of screen, by size.
package org.bukkit.event.inventory;

public enum InventoryType {
	ANVIL(3);

	private final int size;

	InventoryType(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
