// Stand-in for the Bukkit API (no registry serves it): an open screen over the player's own inventory; raw slots count on from the screen's.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
	private final Inventory top;
	private final Inventory bottom;
	private final Player player;

	public InventoryView(Inventory top, Inventory bottom, Player player) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
	}

	/** Host side. */
	public Inventory getTopInventory() {
		return top;
	}

	public Player getPlayer() {
		return player;
	}

	/** The inventory that a raw slot lies in, or null outside both. */
	public Inventory getInventory(int rawSlot) {
		if (rawSlot < 0 || rawSlot >= top.getSize() + bottom.getSize()) {
			return null;
		}
		return rawSlot < top.getSize() ? top : bottom;
	}

	/** The slot of that inventory that a raw slot stands for. */
	public int convertSlot(int rawSlot) {
		return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
	}
}
