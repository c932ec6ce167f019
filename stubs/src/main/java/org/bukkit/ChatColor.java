// Stand-in for the Bukkit API (no registry serves it): chat colour codes.
package org.bukkit;

/**
 * This stub has only these thirteen constants, unlike Bukkit, which also has BLACK, WHITE, AQUA,
 * RESET and others.
 */
public enum ChatColor {
	BLUE('9'), BOLD('l'), DARK_AQUA('3'), DARK_GRAY('8'), DARK_GREEN('2'), DARK_PURPLE('5'), DARK_RED('4'),
	GOLD('6'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), YELLOW('e');

	private static final String CODES = "0123456789abcdefklmnor";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
	}

	public static String translateAlternateColorCodes(char alternate, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == alternate && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
