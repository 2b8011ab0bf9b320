/* Stand-in for the Bukkit API: a player breaking a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent extends PlayerBlockEvent {

	public BlockBreakEvent(Block block, Player player) {
		super(block, player);
	}
}
