/* Stand-in for the Bukkit API: a player starting to mine a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockDamageEvent extends PlayerBlockEvent {

	public BlockDamageEvent(Block block, Player player) {
		super(block, player);
	}
}
