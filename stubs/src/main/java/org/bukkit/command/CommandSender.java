/* Stand-in for the Bukkit API: whoever sends a command; the console is one, each Player another. */
package org.bukkit.command;

import java.util.HashMap;

public class CommandSender {

	private final String name;
	private final boolean op;
	private final HashMap<String, Boolean> permissions = new HashMap<String, Boolean>();

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/** A node set for this sender wins; otherwise an op has it and nobody else does. */
	public boolean hasPermission(String node) {
		Boolean value = permissions.get(node);
		return value != null ? value : op;
	}

	public void setPermission(String node, boolean value) {
		permissions.put(node, value);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
