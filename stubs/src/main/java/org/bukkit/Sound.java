// Stand-in for the Bukkit API (no registry serves it): the sounds a config may name (1.12 names, and NOTE_PLING of 1.8).
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_PLING, NOTE_PLING, ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_ANVIL_USE, ENTITY_ITEM_PICKUP
}
