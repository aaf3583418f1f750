// Stand-in for Bukkit's CommandSender: what it is sent is printed as "[Name] text" without colours.
package org.bukkit.command;

import org.bukkit.ChatColor;

public abstract class CommandSender {

	private final String name;

	protected CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public abstract boolean hasPermission(String name);

}
