package me.privetia.survprotect.configuration;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Messages of lang.yml; NO_PERMISSION is read from the key no-permission.
 */
public enum Lang {
	NO_PERMISSION, WRONG_USAGE, PLAYER_NOT_FOUND;
	
	private static FileConfiguration file;
	
	public static void setFile(FileConfiguration config) {
		file = config;
	}
	
	/**
	 * setFile must run before the first call. Key example: PLAYER_NOT_FOUND reads
	 * player-not-found.
	 */
	public String get() {
		return ChatColor.translateAlternateColorCodes('&', file.getString(name().toLowerCase().replace('_', '-')));
	}

}
