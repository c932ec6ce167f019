// Stand-in for the Bukkit API (no registry serves it): an item stack, equal to another by type, amount, damage and meta.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	/** No material throws a NullPointerException (treasureAllowedBlocksGUI catches it for an unknown block name). */
	public ItemStack(Material type, int amount, short durability) {
		this.type = Objects.requireNonNull(type);
		this.amount = amount;
		this.durability = durability;
		this.meta = type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	/** A copy of the meta: changes count once given back with setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta.clone();
		return true;
	}

	public boolean hasItemMeta() {
		return !meta.isEmpty();
	}

	/** Refused, as a server refuses it, below level 1, above the enchantment's highest level or on an item it can't go on. */
	public void addEnchantment(Enchantment enchantment, int level) {
		if (level < 1 || level > enchantment.getMaxLevel() || !enchantment.canEnchantItem(this)) {
			throw new IllegalArgumentException(enchantment + " can't go on " + type + " at level " + level);
		}
		addUnsafeEnchantment(enchantment, level);
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		meta.addEnchant(enchantment, level, true);
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
			addUnsafeEnchantment(entry.getKey(), entry.getValue());
		}
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return meta.getEnchants();
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.meta = meta.clone();
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack item = (ItemStack) other;
		return type == item.type && amount == item.amount && durability == item.durability && meta.equals(item.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, meta);
	}

	@Override
	public String toString() {
		return amount + " x " + type + (durability != 0 ? ":" + durability : "") + meta;
	}
}
