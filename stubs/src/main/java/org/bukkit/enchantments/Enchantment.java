// Stand-in for the Bukkit API (no registry serves it): the enchantments, known by their Bukkit names, with the
// highest level of the plugin's addEnchants tables and the items they go on in Minecraft 1.12.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Some highest levels here differ from Minecraft's: DURABILITY is 3 there, each PROTECTION_ kind
 * 4, ARROW_FIRE 1, DEPTH_STRIDER 3 and FROST_WALKER 2. So addEnchantment in this stub allows or
 * refuses levels that a server would not.
 */
public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
	private static final String SWORD = ".*_SWORD", SWORD_AXE = ".*_(SWORD|AXE)", TOOL = ".*_(PICKAXE|AXE|SPADE)",
			ARMOR = ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", BOOTS = ".*_BOOTS", HELMET = ".*_HELMET", BOW = "BOW",
			ROD = "FISHING_ROD", WORN = ARMOR + "|ELYTRA|PUMPKIN|SKULL_ITEM",
			BREAKABLE = ".*_(SWORD|PICKAXE|AXE|SPADE|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS)|BOW|FISHING_ROD|SHEARS|FLINT_AND_STEEL|CARROT_STICK|ELYTRA|SHIELD";

	public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", 5, BOW);
	public static final Enchantment ARROW_FIRE = new Enchantment("ARROW_FIRE", 2, BOW);
	public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", 1, BOW);
	public static final Enchantment ARROW_KNOCKBACK = new Enchantment("ARROW_KNOCKBACK", 2, BOW);
	public static final Enchantment BINDING_CURSE = new Enchantment("BINDING_CURSE", 1, WORN);
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5, SWORD_AXE);
	public static final Enchantment DAMAGE_ARTHROPODS = new Enchantment("DAMAGE_ARTHROPODS", 5, SWORD_AXE);
	public static final Enchantment DAMAGE_UNDEAD = new Enchantment("DAMAGE_UNDEAD", 5, SWORD_AXE);
	public static final Enchantment DEPTH_STRIDER = new Enchantment("DEPTH_STRIDER", 2, BOOTS);
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5, TOOL);
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 5, BREAKABLE);
	public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2, SWORD);
	public static final Enchantment FROST_WALKER = new Enchantment("FROST_WALKER", 1, BOOTS);
	public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", 2, SWORD);
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", 3, TOOL);
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", 3, SWORD);
	public static final Enchantment LUCK = new Enchantment("LUCK", 3, ROD);
	public static final Enchantment LURE = new Enchantment("LURE", 3, ROD);
	public static final Enchantment MENDING = new Enchantment("MENDING", 1, BREAKABLE);
	public static final Enchantment OXYGEN = new Enchantment("OXYGEN", 3, HELMET);
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 5, ARMOR);
	public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment("PROTECTION_EXPLOSIONS", 5, ARMOR);
	public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL", 5, BOOTS);
	public static final Enchantment PROTECTION_FIRE = new Enchantment("PROTECTION_FIRE", 5, ARMOR);
	public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE", 5, ARMOR);
	public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", 1, TOOL);
	public static final Enchantment SWEEPING_EDGE = new Enchantment("SWEEPING_EDGE", 3, SWORD);
	public static final Enchantment THORNS = new Enchantment("THORNS", 3, ARMOR);
	public static final Enchantment VANISHING_CURSE = new Enchantment("VANISHING_CURSE", 1, BREAKABLE);
	public static final Enchantment WATER_WORKER = new Enchantment("WATER_WORKER", 1, HELMET);

	private final String name;
	private final int maxLevel;
	private final String items;

	private Enchantment(String name, int maxLevel, String items) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.items = items;
		BY_NAME.put(name, this);
	}

	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}

	public String getName() {
		return name;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * Decided by a pattern over the material name, not by the server's item checks, so an item
	 * type left out of the patterns is refused.
	 */
	public boolean canEnchantItem(ItemStack item) {
		return item.getType().name().matches(items);
	}

	@Override
	public String toString() {
		return name;
	}
}
