package me.privetia.survprotect.utils;

import java.util.List;

import me.privetia.survprotect.SurvProtect;

import org.bukkit.World;

/**
 * The worlds named under enabled-worlds in config.yml; the plug-in does nothing in the others.
 */
public class WorldManagement {
	
	private SurvProtect plugin;
	private List<String> enabledWorlds;
	public WorldManagement(SurvProtect plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Names match case-sensitively; without the key the list is empty and every world is disabled.
	 */
	public void loadEnabledWorlds() {
		enabledWorlds = plugin.getConfig().getStringList("enabled-worlds");
	}
	
	/**
	 * Throws NullPointerException if loadEnabledWorlds has not run.
	 */
	public boolean isDisabledInWorld(World world) {
		return !enabledWorlds.contains(world.getName());
	}

}
