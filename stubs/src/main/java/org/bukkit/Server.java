// Stand-in for the Minecraft server: enables the plug-in that plugin.yml names, then plays lines such as
// "join Alice world op", "Alice /spreload" or "console surveillance" as the players' and the console's actions.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final File folder;
	private final JavaPlugin plugin;

	public Server(File folder) throws ReflectiveOperationException {
		this.folder = folder;
		Bukkit.server = this;
		String main = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
			if(!line.isBlank())
				server.run(line);
		server.stop();
	}

	/**
	 * Exact name only, ignoring case; Bukkit's getPlayer also falls back to a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public File getWorldContainer() {
		return folder;
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
		Player player = players.get(words.length > 1 ? words[1] : "");
		switch(words[0]) {
		case "join" -> join(words[1], rest);
		case "quit" -> {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(words[1]);
		}
		case "world" -> {
			player.setWorld(new World(words[2]));
			pluginManager.callEvent(new PlayerChangedWorldEvent(player));
		}
		case "place" -> pluginManager.callEvent(new BlockPlaceEvent(player, block(player, rest)));
		case "break" -> pluginManager.callEvent(new BlockBreakEvent(player, block(player, rest)));
		case "drop" -> pluginManager.callEvent(new PlayerDropItemEvent(player, new Item(new ItemStack(Material.valueOf(rest[0]), Integer.parseInt(rest[1])))));
		case "console" -> command(console, words[1], rest);
		default -> {
			player = players.get(words[0]);
			pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, String.join(" ", Arrays.copyOfRange(words, 1, words.length))));
			// The command runs whatever listeners did, as this event cannot be cancelled; Bukkit
			// skips a cancelled one.
			command(player, words[1].substring(1), rest);
		}
		}
	}

	public void stop() throws InterruptedException {
		scheduler.shutdown();
		for(String name : new ArrayList<>(players.keySet()))
			run("quit " + name);
		plugin.onDisable();
	}

	private void join(String name, String[] rest) {
		List<String> permissions = new ArrayList<>(Arrays.asList(rest));
		World world = new World(permissions.isEmpty() ? "world" : permissions.remove(0));
		Player player = new Player(name, world, permissions.remove("op"), permissions);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private Block block(Player player, String[] rest) {
		Location location = new Location(player.getWorld(), Integer.parseInt(rest[1]), Integer.parseInt(rest[2]), Integer.parseInt(rest[3]));
		return new Block(Material.valueOf(rest[0]), location);
	}

	private void command(CommandSender sender, String label, String[] args) {
		PluginCommand command = plugin.getCommand(label.toLowerCase());
		// Bukkit's unknown-command reply also suggests /help; this prints only the short text.
		if(command == null)
			sender.sendMessage("Unknown command.");
		else
			command.execute(sender, label, args);
	}

}
