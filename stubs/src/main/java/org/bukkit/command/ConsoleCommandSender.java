// Stand-in for Bukkit's ConsoleCommandSender: the console holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender() {
		super("Console");
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

}
