/* Stand-in for the Bukkit API: the hands. */
package org.bukkit.inventory;

public enum EquipmentSlot {
	/**
	 * Hands only; Bukkit also lists armour slots.
	 */
	HAND, OFF_HAND
}
