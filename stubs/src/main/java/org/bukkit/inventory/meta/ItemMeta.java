// Stand-in for the Bukkit API (no registry serves it): an item's name, lore, enchantments and unbreakable flag.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private boolean unbreakable;

	/** The 1.8 Spigot access to the unbreakable flag. */
	public class Spigot {
		public boolean isUnbreakable() {
			return unbreakable;
		}

		public void setUnbreakable(boolean value) {
			unbreakable = value;
		}
	}

	public Spigot spigot() {
		return new Spigot();
	}

	/** Null when the item has no name of its own. */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lines) {
		lore = lines == null ? null : new ArrayList<>(lines);
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<>(enchants);
	}

	/** Used by ItemStack to enchant the item. */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelLimit) {
		// ignoreLevelLimit goes unread and any level is stored; Bukkit stores a level outside the
		// enchantment's range only when the flag is true.
		return !Objects.equals(enchants.put(enchantment, level), level);
	}

	public boolean removeEnchant(Enchantment enchantment) {
		return enchants.remove(enchantment) != null;
	}

	public boolean isUnbreakable() {
		return unbreakable;
	}

	public void setUnbreakable(boolean value) {
		unbreakable = value;
	}

	/** Whether nothing is set: an item with such meta has none. */
	public boolean isEmpty() {
		return displayName == null && !hasLore() && enchants.isEmpty() && !unbreakable;
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = getLore();
			copy.enchants = getEnchants();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		ItemMeta meta = (ItemMeta) other;
		return Objects.equals(displayName, meta.displayName) && Objects.equals(getLore(), meta.getLore())
				&& enchants.equals(meta.enchants) && unbreakable == meta.unbreakable;
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, unbreakable);
	}

	@Override
	public String toString() {
		return (displayName != null ? " '" + ChatColor.stripColor(displayName) + "'" : "")
				+ (hasLore() ? " lore " + ChatColor.stripColor(lore.toString()) : "")
				+ (enchants.isEmpty() ? "" : " enchants " + enchants) + (unbreakable ? " unbreakable" : "");
	}
}
