/*
 * Reloads the plugin's configuration, language file and enabled-world list when run with no
 * arguments, by a player holding sp.reload or sp.* or by the console. Any argument gets the
 * wrong-usage message instead, and a player without permission gets the no-permission message.
 */
package me.privetia.survprotect.commands;

import me.privetia.survprotect.SurvProtect;
import me.privetia.survprotect.configuration.Lang;
import me.privetia.survprotect.utils.WorldManagement;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand implements CommandExecutor {
	
	private SurvProtect plugin;
	private WorldManagement manager;
	public ReloadCommand(SurvProtect plugin) {
		this.plugin = plugin;
		this.manager = plugin.getWorldManagement();
	}

	/**
	 * Senders that are neither a player nor the console, such as command blocks, fall through both
	 * branches and get no reply. Returning true keeps Bukkit from printing the plugin.yml usage
	 * text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0 ) {
			if(sender instanceof Player) {
				Player player = (Player)sender;
				if(player.hasPermission("sp.reload") || player.hasPermission("sp.*")) {
					// The config and language file are reloaded before loadEnabledWorlds is
					// called, and the console branch below uses the same order.
					plugin.reloadConfig();
					plugin.reloadLanguageConfig();
					manager.loadEnabledWorlds();
					player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "SurvProtect" + ChatColor.GRAY + "] " + ChatColor.GREEN + "Files were successfully reloaded.");
				} else
					player.sendMessage(Lang.NO_PERMISSION.get());
			} else if(sender instanceof ConsoleCommandSender) {
				plugin.reloadConfig();
				plugin.reloadLanguageConfig();
				manager.loadEnabledWorlds();
				sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "SurvProtect" + ChatColor.GRAY + "] " + ChatColor.GREEN + "Files were successfully reloaded.");
			}
		} else 
			sender.sendMessage(Lang.WRONG_USAGE.get());
		return true;
	}

}
