// Stand-in for Bukkit's Player: an online player of the stand-in server; an op holds every permission.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final boolean op;
	private final Collection<String> permissions;
	private World world;

	public Player(String name, World world, boolean op, Collection<String> permissions) {
		super(name);
		this.world = world;
		this.op = op;
		this.permissions = permissions;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String name) {
		// Ops pass every check; Bukkit denies ops permissions defaulting to false.
		return op || permissions.contains(name);
	}

}
