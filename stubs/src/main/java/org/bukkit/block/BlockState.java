/* Stand-in for the Bukkit API: a snapshot of a block's type, equal to any snapshot of the same block and type. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {

	private final Block block;
	private final Material type;

	BlockState(Block block, Material type) {
		this.block = block;
		this.type = type;
	}

	public World getWorld() {
		return block.getLocation().getWorld();
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public Material getType() {
		return type;
	}

	/** A world holds one Block for each place, so the same Block is the same place. */
	@Override
	public boolean equals(Object other) {
		return other instanceof BlockState && ((BlockState) other).block == block && ((BlockState) other).type == type;
	}

	@Override
	public int hashCode() {
		return block.hashCode() * 31 + type.hashCode();
	}
}
