/*
 * Binds the plugin's hp command to its executor.
 */
package me.view.honeypot;

import me.view.honeypot.cmd.HoneyPotCommand;

public class HoneyPotCommandHandler {

	public HoneyPotCommandHandler(HoneyPot plugin) {
		plugin.getCommand("hp").setExecutor(new HoneyPotCommand(plugin));
	}

}
