/* Stand-in for the Bukkit API: a block catching fire. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockIgniteEvent extends BlockEvent {

	public BlockIgniteEvent(Block block) {
		super(block);
	}
}
