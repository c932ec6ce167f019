// Stand-in for the Bukkit API (no registry serves it): a player clicks a slot of an open screen.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final int rawSlot;

	public InventoryClickEvent(InventoryView view, int rawSlot) {
		this.view = view;
		this.rawSlot = rawSlot;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Inventory getClickedInventory() {
		return view.getInventory(rawSlot);
	}

	public ItemStack getCurrentItem() {
		Inventory clicked = getClickedInventory();
		return clicked == null ? null : clicked.getItem(view.convertSlot(rawSlot));
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}
}
