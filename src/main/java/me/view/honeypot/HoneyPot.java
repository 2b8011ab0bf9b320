/*
 * Acts as the plugin entry point: on enable it builds every component once and passes itself in,
 * so each component can reach the others through the getters here. It logs the enabled and
 * disabled messages from the locale. Construction order matters because some constructors read
 * other components straight away.
 */
package me.view.honeypot;

import me.view.honeypot.data.HoneyPotBlocks;
import me.view.honeypot.data.HoneyPotLocale;
import me.view.honeypot.data.HoneyPotSettings;
import me.view.honeypot.util.HoneyPotLog;

import org.bukkit.plugin.java.JavaPlugin;

public class HoneyPot extends JavaPlugin {

	private HoneyPotSettings honeyPotSettings;
	private HoneyPotLocale honeyPotLocale;
	private HoneyPotLog honeyPotLog;
	private HoneyPotEventHandler honeyPotEventHandler;
	private HoneyPotPunishHandler honeyPotPunishHandler;
	private HoneyPotBlockHandler honeyPotBlockHandler;
	private HoneyPotCommandHandler honeyPotCommandHandler;
	private HoneyPotBlocks honeyPotBlocks;

	/**
	 * Settings and locale must exist before the punish handler, whose constructor keeps both. The
	 * punish handler must exist before the block handler, which keeps a reference to it. Swapping
	 * either pair would leave those fields null.
	 */
	public void onEnable() {
		honeyPotLog = new HoneyPotLog();
		honeyPotSettings = new HoneyPotSettings(this);
		honeyPotLocale = new HoneyPotLocale(this);
		honeyPotBlocks = new HoneyPotBlocks(this);
		honeyPotPunishHandler = new HoneyPotPunishHandler(this);
		honeyPotBlockHandler = new HoneyPotBlockHandler(this);
		honeyPotEventHandler = new HoneyPotEventHandler(this);
		honeyPotCommandHandler = new HoneyPotCommandHandler(this);

		honeyPotLog.log(honeyPotLocale.getResponse("enabled", false));
	}

	public void onDisable() {
		honeyPotLog.log(honeyPotLocale.getResponse("disabled", false));
	}

	public HoneyPotLog getLog() {
		return honeyPotLog;
	}

	public HoneyPotSettings getSettings() {
		return honeyPotSettings;
	}

	public HoneyPotLocale getLocale() {
		return honeyPotLocale;
	}
	
	public HoneyPotEventHandler getEventHandler() {
		return honeyPotEventHandler;
	}
	
	public HoneyPotPunishHandler getPunishHandler() {
		return honeyPotPunishHandler;
	}
	
	public HoneyPotBlockHandler getBlockHandler() {
		return honeyPotBlockHandler;
	}
	
	public HoneyPotBlocks getBlocks() {
		return honeyPotBlocks;
	}

	public HoneyPotCommandHandler getCommandHandler() {
		return honeyPotCommandHandler;
	}

}
