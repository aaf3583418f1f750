/*
 * Watches non-operator players who are under surveillance and sends "(!)" alerts to online players
 * whose surveillance-watch-mode is true. Alerts cover configured commands, dropped items and
 * placed blocks. Command use is also appended to the player's UserData unless a watcher is online.
 * Placed chests and trapped chests that trigger an alert have their location saved in the plugin's
 * chest-location list, and breaking one removes it. Each check skips players in disabled worlds.
 */
package me.privetia.survprotect.listeners;

import java.util.List;

import me.privetia.survprotect.SurvProtect;
import me.privetia.survprotect.configuration.UserData;
import me.privetia.survprotect.utils.Configurations;
import me.privetia.survprotect.utils.TimeConvert;
import me.privetia.survprotect.utils.WorldManagement;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

public class SurveillanceHandlers implements Listener {
	
	private SurvProtect plugin;
	private final WorldManagement manager;
	
	public SurveillanceHandlers(SurvProtect plugin) {
		this.plugin = plugin;
		this.manager = plugin.getWorldManagement();
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		if (manager.isDisabledInWorld(event.getPlayer().getWorld()))
			return;
		if (noSurveillance(event.getPlayer()))
			return;
		List<String> commandsList = plugin.getConfig().getStringList("commands.commands");
		// Operators are never logged here, even though noSurveillance above already allowed them
		// through.
		if(!event.getPlayer().isOp() && plugin.getConfig().getBoolean("commands.enable")) {
			for(String command : commandsList) {
				// This is a case-insensitive prefix test, so with "gamemode" configured both
				// "/GameMode creative" and "/gamemodes" match.
				if(event.getMessage().toLowerCase().startsWith("/" + command.toLowerCase())) {
					String warning = event.getPlayer().getName() + ChatColor.GOLD + " executed " + ChatColor.RED + event.getMessage();
					sendSurveillanceMessage(warning);
					// Commands are not saved while a watcher is online, unless configured otherwise
					for(Player player : Bukkit.getOnlinePlayers()) {
						if (!manager.isDisabledInWorld(player.getWorld())
								&& UserData.getConfig(plugin, player).getBoolean("surveillance-watch-mode")
								&& !plugin.getConfig().getBoolean(Configurations.SAVE_DATA))
							return;
					}
					UserData data = UserData.getConfig(plugin, event.getPlayer());
					List<String> commands = data.getStringList("commands");
					// Colons in the time are turned into dashes, so the first colon marks where
					// the command starts. If the time were 12:30:05, the entry would be
					// "12-30-05:/gamemode creative".
					commands.add(TimeConvert.convertRealTime().replace(":", "-") + ":" + event.getMessage().toLowerCase());
					data.set("commands", commands);
					data.save();
					// Only the first matching configured command is logged, so one message gives
					// at most one entry.
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		if (manager.isDisabledInWorld(event.getPlayer().getWorld()))
			return;
		if (noSurveillance(event.getPlayer()))
			return;
		List<String> itemsList = plugin.getConfig().getStringList("items-drop.items");
		if(plugin.getConfig().getBoolean("items-drop.enable")) {
    		// The list entries must match the Material enum name exactly, for example
    		// DIAMOND_BLOCK, because contains is case-sensitive.
    		if(itemsList.contains(event.getItemDrop().getItemStack().getType().toString())) {
    			if(event.getPlayer().isOp()) {
    				return;
    			}
    			// The name is lowercased and underscores become spaces, so dropping 3
    			// DIAMOND_BLOCK gives "3 diamond blocks".
    			String type = event.getItemDrop().getItemStack().getType().toString().toLowerCase().replace("_", " ");
    			int amount = event.getItemDrop().getItemStack().getAmount();
    			String warning = event.getPlayer().getName() + ChatColor.GOLD + " dropped " + ChatColor.RED + amount + " " + type + s(amount);
    			sendSurveillanceMessage(warning);
    		}
		}
	}
	
	@EventHandler
	public void onBlockPlacement(BlockPlaceEvent event) {
		if (manager.isDisabledInWorld(event.getPlayer().getWorld()))
			return;
		if (noSurveillance(event.getPlayer()))
			return;
		List<String> itemsList = plugin.getConfig().getStringList("blocks-placement.blocks");
		if(plugin.getConfig().getBoolean("blocks-placement.enable")) {
			if(itemsList.contains(event.getBlock().getType().toString())) {
    			if(event.getPlayer().isOp()) {
    				return;
    			}
    			String type = event.getBlock().getType().toString().toLowerCase().replace("_", " ");
    			if(event.getBlock().getType() == Material.CHEST || event.getBlock().getType() == Material.TRAPPED_CHEST) {
    				List<String> locations = plugin.getChestLocations().getStringList("chest-locations");
    				// The Location's string form is stored, and onBlockBreak compares against that
    				// same form.
    				locations.add(String.valueOf(event.getBlock().getLocation()));
    				plugin.getChestLocations().set("chest-locations", locations);
    				plugin.saveChestLocations();
    				Location loc = event.getBlock().getLocation();
    				// x and z are rounded while y is printed as the raw double, for example "x: 10
    				// y: 64.0 z: -5".
    				String showLocation = ChatColor.RED + "x: " + Math.round(loc.getX()) + " y: " + loc.getY() + " z: " + Math.round(loc.getZ());
    				String warning = event.getPlayer().getName() + ChatColor.GOLD + " placed " + ChatColor.RED + type + ChatColor.GOLD + " at " + showLocation;
    				sendSurveillanceMessage(warning);
    			} else {
    				String warning = event.getPlayer().getName() + ChatColor.GOLD + " placed " + ChatColor.RED + type;
    				sendSurveillanceMessage(warning);
    			}
    		}
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		// Unlike the other handlers, this one has no world or surveillance checks, so any player
		// breaking a recorded chest removes its entry.
		if(event.getBlock().getType() == Material.CHEST || event.getBlock().getType() == Material.TRAPPED_CHEST) {
			List<String> locations = plugin.getChestLocations().getStringList("chest-locations");
			if(!locations.contains(String.valueOf(event.getBlock().getLocation())))
				return;
			locations.remove(String.valueOf(event.getBlock().getLocation()));
			plugin.getChestLocations().set("chest-locations", locations);
			plugin.saveChestLocations();
		}
	}
	
	/**
	 * Returns the plural suffix only when the number is above one, so 0 and 1 give an empty
	 * string.
	 */
	private String s(int number) {
		String s = "";
		if(number > 1)
			s = "s";
		return s;
	}
	
	/**
	 * Players with sp.surveillance or sp.* are always watched; for others the surveillance-mode
	 * flag decides.
	 */
	private boolean noSurveillance(Player player) {
		if (!player.hasPermission("sp.surveillance") && (!player.hasPermission("sp.*"))) {
			UserData data = UserData.getConfig(plugin, player);
			boolean mode = data.getBoolean("surveillance-mode");
			return !mode;
		}
		return false;
	}
	
	private void sendSurveillanceMessage(String message) {
		// Only players in enabled worlds whose surveillance-watch-mode is true get the alert, and
		// the acting player is included if they qualify.
		for(Player player : Bukkit.getOnlinePlayers()) {
			if (manager.isDisabledInWorld(player.getWorld()))
				continue;
			UserData data = UserData.getConfig(plugin, player);
			boolean watchMode = data.getBoolean("surveillance-watch-mode");
			if(!watchMode)
				continue;
			else
				player.sendMessage(ChatColor.RED + "(!) " + message);
		}
	}

}
