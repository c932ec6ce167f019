// Stand-in for the Bukkit API (no registry serves it): the particles a config may name.
package org.bukkit;

public enum Particle {
	VILLAGER_HAPPY, FLAME, HEART, CRIT, CRIT_MAGIC, SPELL_WITCH, FIREWORKS_SPARK, ENCHANTMENT_TABLE, PORTAL, SMOKE_NORMAL, REDSTONE, NOTE, BARRIER
}
