/*
 * Handles /surveillance, which lets a sender with sp.set.surveillance or sp.* change another
 * online player's stored surveillance flags or clear that player's logged commands. onCommand
 * drops players standing in disabled worlds without a reply, while the console skips the world
 * check. setSurveillanceMode then chooses an action by the argument count and the first argument,
 * and each change goes through UserData.getConfig, set and save.
 */
package me.privetia.survprotect.commands;

import me.privetia.survprotect.SurvProtect;
import me.privetia.survprotect.configuration.Lang;
import me.privetia.survprotect.configuration.UserData;
import me.privetia.survprotect.utils.WorldManagement;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class SurveillanceCommand implements CommandExecutor {
	
	private SurvProtect plugin;
	private WorldManagement manager;
	public SurveillanceCommand(SurvProtect plugin) {
		this.plugin = plugin;
		this.manager = plugin.getWorldManagement();
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player)sender;
			// No message is sent here, so in a disabled world the command seems to do nothing.
			if (manager.isDisabledInWorld(player.getWorld())) {
				return true;
			}
			setSurveillanceMode(player, args);
		} else if(sender instanceof ConsoleCommandSender) {
			setSurveillanceMode(sender, args);
		}
		return true;
	}
	
	private void setSurveillanceMode(CommandSender sender, String[] args) {
		if(sender.hasPermission("sp.set.surveillance") || sender.hasPermission("sp.*")) {
			// With no arguments or only a subcommand, the help lines are shown instead of an
			// error.
			if(args.length == 0 || args.length == 1) {
				sender.sendMessage(ChatColor.BLUE + "/Surveillance mode <player> <true/false> " + ChatColor.GRAY + "- If a player you trust is in a surveillance mode, you can set the mode to false.");
				sender.sendMessage(ChatColor.BLUE + "/Surveillance watch <player> <true/false> " + ChatColor.GRAY + "- If one of your staff is trusted and you want to allow the surveillance watch, set it to true.");
				sender.sendMessage(ChatColor.BLUE + "/Surveillance clear <player> " + ChatColor.GRAY + "- Clear all available data from a player who was/is under surveillance.");
			} else if(args.length == 2) {
				// Of the two-argument forms only "clear" acts. For example, "mode Steve" matches
				// no branch and sends nothing.
				if(args[0].equalsIgnoreCase("clear")) {
					// Bukkit's getPlayer looks only at online players, so data for an offline
					// player can't be cleared here.
					Player user = Bukkit.getServer().getPlayer(args[1]);
					if (user == null) {
						sender.sendMessage(Lang.PLAYER_NOT_FOUND.get());
						return;
					}
					UserData data = UserData.getConfig(plugin, user);
					// Setting "commands" to null deletes the logged list that SurveillanceHandlers
					// appends to, and the other stored keys stay as they were.
					data.set("commands", null);
					data.save();
					sender.sendMessage(ChatColor.RED + user.getName() + ChatColor.GOLD + " surveillance data have been cleared.");
				}
			} else if(args.length == 3) {
				// The player is looked up before the subcommand is checked. An unknown subcommand
				// with a name that isn't online therefore reports player-not-found, not the help.
				Player user = Bukkit.getServer().getPlayer(args[1]);
				if (user == null) {
					sender.sendMessage(Lang.PLAYER_NOT_FOUND.get());
					return;
				}
				if(args[0].equalsIgnoreCase("mode")) {
					// The match is case-sensitive, so "TRUE" is rejected with the usage line even
					// though parseBoolean would accept it.
					if(args[2].equals("false") || args[2].equals("true")) {
						UserData data = UserData.getConfig(plugin, user);
						// This flag is read by SurveillanceHandlers.noSurveillance for players who
						// hold neither sp.surveillance nor sp.*.
						data.set("surveillance-mode", Boolean.parseBoolean(args[2]));
						data.save();
						sender.sendMessage(ChatColor.RED + user.getName() + ChatColor.GOLD + " surveillance mode set to " + ChatColor.RED + args[2]);
					} else {
						sender.sendMessage("/Surveillance mode <player> <true/false>");
					}
				} else if(args[0].equalsIgnoreCase("watch")) {
					if(args[2].equals("false") || args[2].equals("true")) {
						UserData data = UserData.getConfig(plugin, user);
						// Players with this flag are the ones who receive the "(!)" alerts. While
						// one of them is online, logged commands are not saved unless the
						// save-data setting is on.
						data.set("surveillance-watch-mode", Boolean.parseBoolean(args[2]));
						data.save();
						sender.sendMessage(ChatColor.RED + user.getName() + ChatColor.GOLD + " surveillance watch mode set to " + ChatColor.RED + args[2]);
					} else {
						sender.sendMessage("/Surveillance watch <player> <true/false>");
					}
				} else {
					sender.sendMessage(ChatColor.BLUE + "/Surveillance mode <player> <true/false> " + ChatColor.GRAY + "- If a player you trust is in a surveillance mode, you can set the mode to false.");
					sender.sendMessage(ChatColor.BLUE + "/Surveillance watch <player> <true/false> " + ChatColor.GRAY + "- If one of your staff is trusted and you want to allow the surveillance watch, set it to true.");
					sender.sendMessage(ChatColor.BLUE + "/Surveillance clear <player> " + ChatColor.GRAY + "- Clear all available data from a player who was/is under surveillance.");
				}
			} else
				sender.sendMessage(Lang.WRONG_USAGE.get());
		} else
			sender.sendMessage(Lang.NO_PERMISSION.get());
	}

}
