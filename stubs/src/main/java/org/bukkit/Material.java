/* Stand-in for the Bukkit API: a few block and item types. */
package org.bukkit;

public enum Material {
	AIR, HONEYCOMB, STONE, DIRT, OAK_LOG, OAK_PLANKS, GOLD_BLOCK, DIAMOND_BLOCK, STICK
}
