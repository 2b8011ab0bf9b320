/* Stand-in for the Bukkit API: a piston extending. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPistonExtendEvent extends BlockEvent {

	public BlockPistonExtendEvent(Block block) {
		super(block);
	}
}
