// Stand-in for Bukkit's BlockEvent: here a block that a player places or breaks.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public abstract class BlockEvent extends PlayerEvent {

	private final Block block;

	protected BlockEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

}
