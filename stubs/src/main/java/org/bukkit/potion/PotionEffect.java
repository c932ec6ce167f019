// Stand-in for the Bukkit API (no registry serves it): an effect of a type, for ticks, at an amplifier, ambient or not, with particles or not.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;
	private final boolean ambient;
	private final boolean particles;

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		if (type == null) {
			throw new IllegalArgumentException("effect type cannot be null");
		}
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.particles = particles;
	}

	@Override
	public String toString() {
		return type + " (amplifier " + amplifier + ", " + duration + " ticks" + (ambient ? ", ambient" : "") + (particles ? "" : ", no particles") + ")";
	}
}
