// Stand-in for Bukkit's JavaPlugin: the plug-in's plugin.yml and commands, its data folder plugins/<name> and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
	private final File dataFolder = new File(Bukkit.getServer().getWorldContainer(), "plugins/" + description.getName());
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	protected JavaPlugin() {
		description.getCommands().forEach((name, values) -> commands.put(name, new PluginCommand(values == null ? null : (String) values.get("usage"))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if(config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, this does not set the jar's config.yml as defaults, so keys missing from
		// the file read as absent.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		// Bukkit logs a warning when it skips an existing file, but this returns silently.
		if(file.exists() && !replace)
			return;
		file.getParentFile().mkdirs();
		try(InputStream in = getResource(path)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private InputStream getResource(String path) {
		return getClass().getClassLoader().getResourceAsStream(path);
	}

}
