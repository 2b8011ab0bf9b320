/* Stand-in for the Bukkit API: a joined player, who leaves when kicked. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private final PlayerInventory inventory = new PlayerInventory();
	private boolean online = true;

	public Player(String name, boolean op) {
		super(name, op);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public boolean isOnline() {
		return online;
	}

	public void kickPlayer(String message) {
		online = false;
		System.out.println("[server] " + getName() + " kicked: " + message);
	}
}
