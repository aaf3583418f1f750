// Stand-in for Bukkit's BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Not cancellable, unlike Bukkit's.
 */
public class BlockBreakEvent extends BlockEvent {

	public BlockBreakEvent(Player player, Block block) {
		super(player, block);
	}

}
