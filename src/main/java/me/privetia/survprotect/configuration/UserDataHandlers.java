/*
 * Keeps per-player UserData current as players join, change worlds and leave. It also tells
 * operators on join when an update is available. Joining or entering an enabled world calls
 * setAccountDetails, and quitting removes the player's entry through UserData.remove.
 */
package me.privetia.survprotect.configuration;

import me.privetia.survprotect.SurvProtect;
import me.privetia.survprotect.utils.Update;
import me.privetia.survprotect.utils.WorldManagement;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class UserDataHandlers implements Listener {
	
	private SurvProtect plugin;
	private final WorldManagement manager;
	public UserDataHandlers(SurvProtect plugin) {
		this.plugin = plugin;
		this.manager = plugin.getWorldManagement();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		if (manager.isDisabledInWorld(event.getPlayer().getWorld()))
			return;
		UserData data = UserData.getConfig(plugin, event.getPlayer());
		data.setAccountDetails();
	}
	
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent event) {
		// After PlayerChangedWorldEvent the player is already in the new world, so the check
		// applies to the destination.
		if (manager.isDisabledInWorld(event.getPlayer().getWorld()))
			return;
		UserData data = UserData.getConfig(plugin, event.getPlayer());
		data.setAccountDetails();
	}
	
	/**
	 * MONITOR priority makes the removal run after handlers at lower priorities have handled the
	 * same quit.
	 */
	@EventHandler(priority=EventPriority.MONITOR)
	public void onQuit(PlayerQuitEvent event) {
		UserData.remove(event.getPlayer());
	}
	
	@EventHandler
	public void onJoinUpdate(PlayerJoinEvent event) {
		// Only operators are checked, and only when on-game-join-update-check is true in the
		// config. Update checks do not depend on the world.
		if(event.getPlayer().isOp() && plugin.getConfig().getBoolean("on-game-join-update-check")) {
			Update updater = new Update(plugin, "56767");
			// checkUpdates runs off the main thread, so the join does not wait for the version server.
			Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
				Update.UpdateResults result = updater.checkUpdates();
				if(result.getResult() == Update.UpdateResult.UPDATE_AVAILABLE) {
					Player player = event.getPlayer();
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2Stable Version: &6" + updater.newVersion() + "&2 is out! You are still running version: &6" + updater.currentVersion()));
					player.sendMessage(ChatColor.DARK_GREEN + "Update at: https://spigotmc.org/resources/56767");
				}
			});
		}
	}

}
