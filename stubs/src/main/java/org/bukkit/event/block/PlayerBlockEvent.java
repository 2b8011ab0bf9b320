/* Stand-in for the Bukkit API: the shared base of the block events that a player causes. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBlockEvent extends BlockEvent {

	private final Player player;

	public PlayerBlockEvent(Block block, Player player) {
		super(block);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
