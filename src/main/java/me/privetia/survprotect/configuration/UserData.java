/*
 * Keeps one YAML tree per player, keyed by UUID and read from userdata/<uuid>.yml on first
 * request. getConfig returns the same cached object for a UUID until remove drops it, so edits
 * from different callers build up in one tree, and the next getConfig after remove rereads the
 * file.
 */
package me.privetia.survprotect.configuration;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.privetia.survprotect.SurvProtect;
import me.privetia.survprotect.utils.Configurations;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * A player's data file, userdata/<uuid>.yml, cached while the player is online.
 */
public class UserData extends YamlConfiguration {
	
	private static final Map<UUID, UserData> cache = new HashMap<>();
	private final Player player;
	private final File file;
	private UserData(SurvProtect plugin, Player player) {
		this.player = player;
		this.file = new File(plugin.getDataFolder(), "userdata" + File.separator + player.getUniqueId() + ".yml");
		try {
			// A missing file leaves an empty tree; the file is written only by the first save.
			if(file.exists())
				load(file);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public static UserData getConfig(SurvProtect plugin, Player player) {
		// The Player is kept only from the first call, so setAccountDetails uses that object's
		// name.
		return cache.computeIfAbsent(player.getUniqueId(), id -> new UserData(plugin, player));
	}
	
	public static void remove(Player player) {
		cache.remove(player.getUniqueId());
	}
	
	public void save() {
		try {
			save(file);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setAccountDetails() {
		set(Configurations.ACCOUNT_NAME, player.getName());
		save();
	}

}
