// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, printed as the section sign and their code.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), RED('c');

	private static final String CODES = "([0-9a-fk-orA-FK-OR])";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Keeps case; Bukkit lower-cases the code.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + CODES, "\u00A7$1");
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00A7" + CODES, "");
	}

}
