/* Stand-in for the Bukkit API: a block forming, as snow or ice. */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFormEvent extends BlockEvent {

	public BlockFormEvent(Block block) {
		super(block);
	}
}
