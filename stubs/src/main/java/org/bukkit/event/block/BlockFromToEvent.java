/* Stand-in for the Bukkit API: a liquid flowing from a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {

	public BlockFromToEvent(Block block) {
		super(block);
	}
}
