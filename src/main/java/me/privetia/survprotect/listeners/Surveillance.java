/*
 * Watches commands, item drops and block placements by players under surveillance in enabled
 * worlds, and relays warnings about configured entries to online players who have watch mode on in
 * enabled worlds. Each handler first drops events from disabled worlds or unwatched players, then
 * reads its list and enable flag from the plugin config, then broadcasts through
 * sendSurveillanceMessage. Matched commands and placed chests are also appended to the acting
 * player's UserData, and breaking a chest removes its entry from the breaker's data. The
 * WorldManagement is fetched once in the constructor, so the plugin must provide it before this
 * listener is built.
 */
package me.privetia.survprotect.listeners;

import java.util.List;

import me.privetia.survprotect.SurvProtect;
import me.privetia.survprotect.configuration.UserData;
import me.privetia.survprotect.utils.Configurations;
import me.privetia.survprotect.utils.Permissions;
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

public class Surveillance implements Listener {

    /**
     * Source of the plugin config and of the per-player UserData lookups in every handler.
     */
    private SurvProtect plugin;
    private final WorldManagement manager;

    public Surveillance(SurvProtect plugin) {
        this.plugin = plugin;
        this.manager = plugin.getWorldManagement();
    }

    //COMMANDS
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        if (manager.isDisabledInWorld(event.getPlayer().getWorld())) return;
        if (noSurveillance(event.getPlayer())) return;

        // The list is read before the enable flag is checked, so it is fetched even when command
        // warnings are off.
        List<String> commandsList = plugin.getConfig().getStringList(Configurations.WARNED_COMMANDS);

        if (!plugin.getConfig().getBoolean(Configurations.WARNED_COMMANDS_ENABLE)) return;
        // Matching is a plain prefix test, so an entry "give" also matches "/giveall"; the entries
        // are compared without their slash.
        for (String command : commandsList) {
            // For each command in the list, check if it is executed
            if (event.getMessage().startsWith("/" + command)) {
                // Warn all players watching surveillance
                String warning = event.getPlayer().getName() + ChatColor.GOLD + " executed " + ChatColor.RED + event.getMessage();
                sendSurveillanceMessage(warning);
                // Save command in user data
                for (Player online : Bukkit.getOnlinePlayers()) {
                    // A watcher in an enabled world plus disabled saving ends the whole handler.
                    if (!manager.isDisabledInWorld(online.getWorld()))
                        if (UserData.getConfig(plugin, online).getBoolean("surveillance-watch-mode"))
                            if (!plugin.getConfig().getBoolean(Configurations.SAVE_DATA)) return;
                }

                // Reached when saving is enabled or no watcher is in an enabled world; "/tp a b"
                // is stored as "[" plus the current epoch milliseconds plus "] /tp a b".
                UserData data = UserData.getConfig(plugin, event.getPlayer());
                List<String> commands = data.getStringList("commands");
                commands.add("[" + System.currentTimeMillis() + "] " + event.getMessage());
                data.set("commands", commands);
                data.save();
                // Stops after the first matching entry, so a command is warned about and saved
                // once even if several entries match it.
                break;
            }
        }
    }

    //ITEMS
    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        if (manager.isDisabledInWorld(event.getPlayer().getWorld())) return;
        if (noSurveillance(event.getPlayer())) return;

        List<String> itemsList = plugin.getConfig().getStringList(Configurations.WARNED_DROPPED_ITEMS);

        if (!plugin.getConfig().getBoolean(Configurations.WARNED_DROPPED_ITEMS_ENABLE)) return;
        // Entries must equal the Material name exactly, for example "DIAMOND_BLOCK".
        if (itemsList.contains(event.getItemDrop().getItemStack().getType().toString())) {
            // DIAMOND_BLOCK becomes "diamond block", and with an amount of 3 the warning ends "3
            // diamond blocks".
            String type = event.getItemDrop().getItemStack().getType().toString().toLowerCase().replace("_", " ");
            int amount = event.getItemDrop().getItemStack().getAmount();
            String warning = event.getPlayer().getName() + ChatColor.GOLD + " dropped " + ChatColor.RED + amount + " " + type + s(amount);
            sendSurveillanceMessage(warning);
        }
    }

    //BLOCKS
    @EventHandler
    public void onBlockPlacement(BlockPlaceEvent event) {
        if (manager.isDisabledInWorld(event.getPlayer().getWorld())) return;
        if (noSurveillance(event.getPlayer())) return;

        List<String> itemsList = plugin.getConfig().getStringList(Configurations.WARNED_BLOCKS_PLACEMENT);

        if (!plugin.getConfig().getBoolean(Configurations.WARNED_BLOCKS_PLACEMENT_ENABLE)) return;
        if (itemsList.contains(event.getBlock().getType().toString())) {
            String type = event.getBlock().getType().toString().toLowerCase().replace("_", " ");
            // Only chests get their location saved
            if (event.getBlock().getType() != Material.CHEST && event.getBlock().getType() != Material.TRAPPED_CHEST) {
                String warning = event.getPlayer().getName() + ChatColor.GOLD + " placed " + ChatColor.RED + type;
                sendSurveillanceMessage(warning);
            } else {
                // Save chest location in user data
                UserData data = UserData.getConfig(plugin, event.getPlayer());
                List<String> locations = data.getStringList("chest-locations");
                // The Location's string form is the stored key, and onBlockBreak removes by the
                // same string form, so the two must render identically to match.
                locations.add(String.valueOf(event.getBlock().getLocation()));
                data.set("chest-locations", locations);
                data.save();
                // Show player friendly location string
                Location loc = event.getBlock().getLocation();
                // X and Z are rounded but Y is printed as a double, for example "x: 10 y: 64.0 z:
                // -5".
                String showLocation = ChatColor.RED + "x: " + Math.round(loc.getX()) + " y: " + loc.getY() + " z: " + Math.round(loc.getZ());
                String warning = event.getPlayer().getName() + ChatColor.GOLD + " placed " + ChatColor.RED + type + ChatColor.GOLD + " at " + showLocation;
                sendSurveillanceMessage(warning);
            }
        }
    }


    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // Remove a chest location if it is broken. Only happens with locations saved in user data.
        if (event.getBlock().getType() != Material.CHEST && event.getBlock().getType() != Material.TRAPPED_CHEST) return;
        // Reads the breaker's data, not the placer's, so a chest broken by another player stays in
        // the placer's list.
        UserData data = UserData.getConfig(plugin, event.getPlayer());
        List<String> locations = data.getStringList("chest-locations");
        // Returning early skips a save when the broken chest was never recorded.
        if (!locations.contains(String.valueOf(event.getBlock().getLocation()))) return;
        locations.remove(String.valueOf(event.getBlock().getLocation()));
        data.set("chest-locations", locations);
        data.save();
    }

    // Returns an 's' if amount > 1
    private String s(int amount) {
        // Only amounts above one get the suffix, so 0 and 1 both yield "".
        if (amount > 1) {
            return "s";
        } else {
            return "";
        }
    }

    // Checks if player lacks one of the surveillance permissions or has surveillance mode toggled off
    private boolean noSurveillance(Player player) {
        // Both permissions are required; lacking either one makes the player unwatched.
        if (!player.hasPermission(Permissions.SURVEILLANCE) || !player.hasPermission(Permissions.ALL))
            return true;
        // The permissions alone are not enough; the player's own data must also have the
        // surveillance-mode flag set.
        if (!UserData.getConfig(plugin, player).getBoolean("surveillance-mode"))
            return true;
        return false;
    }

    // Broadcast warning (to players watching surveillance)
    private void sendSurveillanceMessage(String message) {
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The acting player also receives the warning if they meet both conditions.
            if (manager.isDisabledInWorld(online.getWorld())) continue;
            if (!UserData.getConfig(plugin, online).getBoolean("surveillance-watch-mode")) continue;
            online.sendMessage(ChatColor.RED + "(!) " + message);
        }
    }

}
