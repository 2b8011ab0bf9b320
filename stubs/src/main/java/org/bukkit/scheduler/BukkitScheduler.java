/* Stand-in for the Bukkit API: runs tasks on the server's ticks, 20 a second. */
package org.bukkit.scheduler;

import java.util.ArrayList;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private long currentTick;
	private final ArrayList<Object[]> tasks = new ArrayList<Object[]>();

	/** Runs the task once, delay ticks from now (at the next tick for 0). */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { currentTick + Math.max(1, delay), task });
		// Returns the list size; Bukkit gives unique ids.
		return tasks.size();
	}

	public void runTask(Plugin plugin, Runnable task) {
		scheduleSyncDelayedTask(plugin, task, 1);
	}

	/** Advances one tick and runs, in the order they were scheduled, the tasks that are due. */
	public void tick() {
		currentTick++;
		for (Object[] task : new ArrayList<Object[]>(tasks)) {
			if ((Long) task[0] <= currentTick) {
				tasks.remove(task);
				((Runnable) task[1]).run();
			}
		}
	}
}
