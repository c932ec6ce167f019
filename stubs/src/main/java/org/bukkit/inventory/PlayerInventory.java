// Stand-in for the Bukkit API (no registry serves it): a player's 36 slots; slot 0 is the main hand.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(36, "Inventory");
	}

	/** The first empty slot, or -1 when the inventory is full. */
	public int firstEmpty() {
		for (int slot = 0; slot < getSize(); slot++) {
			if (getItem(slot) == null) {
				return slot;
			}
		}
		return -1;
	}

	/** Puts each item into the first empty slot; what finds no room is given back by its argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int slot = firstEmpty();
			if (slot == -1) {
				left.put(i, items[i]);
			} else {
				setItem(slot, items[i]);
			}
		}
		return left;
	}

	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(0, item);
	}
}
