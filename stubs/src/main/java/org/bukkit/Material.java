// Stand-in for Bukkit's Material: the chests, the materials the default config lists, and stone.
package org.bukkit;

public enum Material {
	STONE, TNT, LAVA_BUCKET, DIAMOND, CHEST, TRAPPED_CHEST
}
