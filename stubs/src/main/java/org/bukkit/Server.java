/* Stand-in for the Bukkit API: the server's one world, its players, bans, scheduler and listeners. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	protected final World world = new World("world");
	protected final ArrayList<Player> players = new ArrayList<Player>();
	protected final BanList banList = new BanList();
	protected final BukkitScheduler scheduler = new BukkitScheduler();
	protected final PluginManager pluginManager = new PluginManager();

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		ArrayList<Player> online = new ArrayList<Player>();
		for (Player player : players) {
			if (player.isOnline()) {
				online.add(player);
			}
		}
		return online;
	}

	/**
	 * The type is ignored; Bukkit keeps a separate list for each type.
	 */
	public BanList getBanList(BanList.Type type) {
		return banList;
	}
}
