// Stand-in for the Bukkit API (no registry serves it): the potion effect types, by their Bukkit names.
package org.bukkit.potion;

import java.util.Arrays;
import java.util.List;

public class PotionEffectType {
	private static final List<String> NAMES = Arrays.asList("SPEED", "SLOW", "FAST_DIGGING", "SLOW_DIGGING",
			"INCREASE_DAMAGE", "HEAL", "HARM", "JUMP", "CONFUSION", "REGENERATION", "DAMAGE_RESISTANCE", "FIRE_RESISTANCE",
			"WATER_BREATHING", "INVISIBILITY", "BLINDNESS", "NIGHT_VISION", "HUNGER", "WEAKNESS", "POISON", "WITHER",
			"HEALTH_BOOST", "ABSORPTION", "SATURATION", "GLOWING", "LEVITATION", "LUCK", "UNLUCK");
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	/** The type of that name, or null when there is none. */
	public static PotionEffectType getByName(String name) {
		return name != null && NAMES.contains(name.toUpperCase()) ? new PotionEffectType(name.toUpperCase()) : null;
	}

	@Override
	public String toString() {
		return name;
	}
}
