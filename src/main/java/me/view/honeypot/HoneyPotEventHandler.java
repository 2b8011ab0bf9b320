/*
 * Registers the block, destroy and interact listeners with the server's plugin manager during
 * construction. The block and interact listeners are kept for lookup through the getters; the
 * destroy listener is registered but not retained.
 */
package me.view.honeypot;

import me.view.honeypot.events.HoneyPotBlock;
import me.view.honeypot.events.HoneyPotDestroy;
import me.view.honeypot.events.HoneyPotInteract;

import org.bukkit.plugin.PluginManager;

public class HoneyPotEventHandler {

	private HoneyPotBlock blockEvent;
	private HoneyPotInteract interactEvent;

	public HoneyPotEventHandler(HoneyPot plugin) {
		PluginManager pluginManager = plugin.getServer().getPluginManager();
		blockEvent = new HoneyPotBlock(plugin);
		pluginManager.registerEvents(blockEvent, plugin);
		pluginManager.registerEvents(new HoneyPotDestroy(plugin), plugin);
		interactEvent = new HoneyPotInteract(plugin);
		pluginManager.registerEvents(interactEvent, plugin);
	}

	public HoneyPotBlock getBlockEvent() {
		return blockEvent;
	}

	public HoneyPotInteract getInteractEvent() {
		return interactEvent;
	}
}
