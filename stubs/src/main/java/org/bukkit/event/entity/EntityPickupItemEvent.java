// Stand-in for the Bukkit API (no registry serves it): an entity picks up an item lying in the world.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityPickupItemEvent extends Event {
	private final LivingEntity entity;
	private final Item item;

	public EntityPickupItemEvent(LivingEntity entity, Item item) {
		this.entity = entity;
		this.item = item;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public Item getItem() {
		return item;
	}
}
