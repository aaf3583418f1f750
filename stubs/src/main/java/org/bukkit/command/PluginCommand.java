// Stand-in for Bukkit's PluginCommand: a command that plugin.yml declares, and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Skips Bukkit's permission check.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if(!success && usage != null)
			sender.sendMessage(usage.replace("<command>", label));
		return success;
	}

}
