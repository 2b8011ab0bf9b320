/* Stand-in for the Bukkit API: a snapshot of a block's type, equal to any snapshot of the same place and type. */
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {

	private final World world;
	private final int x, y, z;
	private final Material type;

	BlockState(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BlockState)) {
			return false;
		}
		BlockState state = (BlockState) other;
		return world == state.world && x == state.x && y == state.y && z == state.z && type == state.type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z, type);
	}
}
