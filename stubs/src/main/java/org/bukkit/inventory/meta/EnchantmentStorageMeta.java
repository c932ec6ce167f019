// Stand-in for the Bukkit API (no registry serves it): an enchanted book's stored enchantments.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {
	private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

	/**
	 * The flag goes unread and any level is stored; Bukkit refuses one outside the enchantment's
	 * range unless the flag is set.
	 */
	public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelLimit) {
		return !Objects.equals(stored.put(enchantment, level), level);
	}

	public Map<Enchantment, Integer> getStoredEnchants() {
		return new LinkedHashMap<>(stored);
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && stored.isEmpty();
	}

	@Override
	public EnchantmentStorageMeta clone() {
		EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
		copy.stored = getStoredEnchants();
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other) && stored.equals(((EnchantmentStorageMeta) other).stored);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), stored);
	}

	@Override
	public String toString() {
		return super.toString() + (stored.isEmpty() ? "" : " stores " + stored);
	}
}
