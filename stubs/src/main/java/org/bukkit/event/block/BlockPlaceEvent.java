/* Stand-in for the Bukkit API: a player placing a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends PlayerBlockEvent {

	public BlockPlaceEvent(Block block, Player player) {
		super(block, player);
	}
}
