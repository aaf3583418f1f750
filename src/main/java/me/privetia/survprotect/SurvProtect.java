/*
 * Starts the plug-in: it writes the default config.yml, loads lang.yml into Lang, reads
 * chest-locations.yml into one YAML tree kept for the plug-in's lifetime, loads the enabled-world
 * list, then hands itself to two command executors and two listeners. getChestLocations returns
 * the same tree that saveChestLocations writes back, so callers edit it in place and then save.
 */
package me.privetia.survprotect;

import java.io.File;
import java.io.IOException;

import me.privetia.survprotect.commands.ReloadCommand;
import me.privetia.survprotect.commands.SurveillanceCommand;
import me.privetia.survprotect.configuration.Lang;
import me.privetia.survprotect.configuration.UserDataHandlers;
import me.privetia.survprotect.listeners.SurveillanceHandlers;
import me.privetia.survprotect.utils.WorldManagement;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SurvProtect extends JavaPlugin {
	
	private WorldManagement worldManagement;
	private File chestLocationsFile;
	private YamlConfiguration chestLocations;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		// Lang holds no file until this runs, so any message read before it would fail.
		reloadLanguageConfig();
		chestLocationsFile = new File(getDataFolder(), "chest-locations.yml");
		chestLocations = YamlConfiguration.loadConfiguration(chestLocationsFile);
		// The commands and listeners read the world list in their constructors.
		worldManagement = new WorldManagement(this);
		worldManagement.loadEnabledWorlds();
		getCommand("surveillance").setExecutor(new SurveillanceCommand(this));
		getCommand("spreload").setExecutor(new ReloadCommand(this));
		Bukkit.getPluginManager().registerEvents(new UserDataHandlers(this), this);
		Bukkit.getPluginManager().registerEvents(new SurveillanceHandlers(this), this);
	}
	
	public void reloadLanguageConfig() {
		File file = new File(getDataFolder(), "lang.yml");
		// The bundled copy is written only when none exists, and with replace false, so an edited
		// lang.yml survives restarts.
		if(!file.exists())
			saveResource("lang.yml", false);
		Lang.setFile(YamlConfiguration.loadConfiguration(file));
	}
	
	public WorldManagement getWorldManagement() {
		return worldManagement;
	}
	
	public YamlConfiguration getChestLocations() {
		return chestLocations;
	}
	
	public void saveChestLocations() {
		try {
			chestLocations.save(chestLocationsFile);
		} catch(IOException e) {
			// A failed write is only printed; the tree in memory keeps the changes for the next
			// save.
			e.printStackTrace();
		}
	}

}
