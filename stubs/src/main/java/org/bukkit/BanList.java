/* Stand-in for the Bukkit API: the server's ban list, which keeps each ban and prints it. */
package org.bukkit;

import java.util.Date;
import java.util.HashMap;

public class BanList {

	public enum Type {
		NAME
	}

	/** The reason and the expiry (null for never) of each banned name. */
	private final HashMap<String, Object[]> bans = new HashMap<String, Object[]>();

	/**
	 * Returns nothing and prints the ban, unlike Bukkit, which returns the new entry.
	 */
	public void addBan(String target, String reason, Date expires, String source) {
		bans.put(target, new Object[] { reason, expires });
		System.out.println("[server] " + target + " banned until " + (expires == null ? "never" : expires) + ": " + reason);
	}
}
