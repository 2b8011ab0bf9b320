/* Stand-in for the Bukkit API: a plugin, as the scheduler and the listeners are told which one they serve. */
package org.bukkit.plugin;

public interface Plugin {
}
