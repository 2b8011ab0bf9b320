/*
 * Turns a flag from the block handler into admin notices and escalating penalties: each flag
 * notifies admins, then, depending on settings, adds a warning, bans and kicks. Per-player warning
 * counts live here and decide whether the ban and kick thresholds are reached. The block count
 * shown to admins is read back from the block handler.
 */
package me.view.honeypot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import me.view.honeypot.data.HoneyPotLocale;
import me.view.honeypot.data.HoneyPotSettings;

import org.bukkit.BanList;
import org.bukkit.entity.Player;

public class HoneyPotPunishHandler {

	private enum PunishType {
		FLAG, WARN, KICK, BAN;
	}

	private HoneyPot plugin;
	private HoneyPotLocale honeyPotLocale;
	private HoneyPotSettings honeyPotSettings;

	private HashMap<Player, Integer> playersToWarnings = new HashMap<Player, Integer>();

	public HoneyPotPunishHandler(HoneyPot plugin) {
		this.plugin = plugin;
		this.honeyPotLocale = plugin.getLocale();
		this.honeyPotSettings = plugin.getSettings();
	}

	public void flag(Player player) {
		notify(player, PunishType.FLAG);
		evalPunishment(player);
	}

	/**
	 * Only ops or holders of honeypot.notify receive the notice, with {player}, {blocks} and
	 * {seconds} filled in; nothing is sent when honeypot.notify_admins is off.
	 */
	private void notify(Player player, PunishType type) {
		if (!honeyPotSettings.getBoolean("honeypot.notify_admins")) {
			return;
		}
		String message = "";
		int blockCount = plugin.getBlockHandler().getBlockCount(player);
		int seconds = honeyPotSettings.getInteger("honeypot.flag_time");
		switch (type) {
		case FLAG:
			message = honeyPotLocale.getResponse("admin_flagged", true);
			break;
		case WARN:
			message = honeyPotLocale.getResponse("admin_warn", true);
			break;
		case KICK:
			message = honeyPotLocale.getResponse("admin_kick", true);
			break;
		case BAN:
			message = honeyPotLocale.getResponse("admin_ban", true);
			break;
		default:
			break;
		}
		message = message.replace("{player}", player.getName())
				.replace("{blocks}", String.valueOf(blockCount))
				.replace("{seconds}", String.valueOf(seconds));
		for (Player potAdmin : plugin.getServer().getOnlinePlayers()) {
			if (!(potAdmin.isOp() || potAdmin.hasPermission("honeypot.notify"))) {
				continue;
			}
			potAdmin.sendMessage(message);
		}

	}

	/**
	 * Clearing the player's blocks restarts the count, so the warn notice that follows reports 0
	 * blocks.
	 */
	private void addWarning(Player player) {
		player.sendMessage(honeyPotLocale.getResponse("warn_message", true));
		int warnings = 1;
		if (playersToWarnings.containsKey(player)) {
			warnings = playersToWarnings.get(player) + 1;
		}
		playersToWarnings.put(player, warnings);
		plugin.getBlockHandler().clearBlocks(player);
		return;
	}

	private int getWarnings(Player player) {
		return (!playersToWarnings.containsKey(player)) ? 0 : playersToWarnings
				.get(player);
	}

	/**
	 * The warning is added before the thresholds are checked, so with warns_before 3 the third
	 * flag already bans or kicks. With warnings disabled the count stays 0, so a threshold of 0
	 * fires on every flag and any higher one never does.
	 */
	private void evalPunishment(final Player player) {
		if (honeyPotSettings.getBoolean("honeypot.punishment.warn.enabled")) {
			addWarning(player);
			notify(player, PunishType.WARN);
		}
		if (honeyPotSettings.getBoolean("honeypot.punishment.ban.enabled")
				&& getWarnings(player) >= honeyPotSettings
						.getInteger("honeypot.punishment.ban.warns_before")) {
			// The ban and kick run as tasks on a later tick, while the admin notice goes out at
			// once; if both thresholds are met, both tasks are queued, with the ban scheduled
			// first.
			plugin.getServer().getScheduler().runTask(plugin, new Runnable() {

				@Override
				public void run() {
					Calendar cal = Calendar.getInstance();
					int banLength = honeyPotSettings
							.getInteger("honeypot.punishment.ban.length");
					// The expiry is now plus ban.length seconds, so 3600 gives one hour from the
					// moment the task runs.
					cal.add(Calendar.SECOND, banLength);
					Date date = cal.getTime();
					DateFormat dateFormat = new SimpleDateFormat(
							"MM-dd-yyyy HH:mm:ss");
					String dateAsString = dateFormat.format(date);
					// A length of 0 means the ban never expires
					if (banLength == 0) {
						dateAsString = "PERMANENT";
					}
					String banMsg = honeyPotLocale.getResponse("ban_message",
							true).replace("{expiry}", dateAsString);
					plugin.getServer()
							.getBanList(BanList.Type.NAME)
							.addBan(player.getName(), banMsg,
									(banLength == 0) ? null : date, null);
					player.kickPlayer(banMsg);
				}
			});
			notify(player, PunishType.BAN);
		}
		if (honeyPotSettings.getBoolean("honeypot.punishment.kick.enabled")
				&& getWarnings(player) >= honeyPotSettings
						.getInteger("honeypot.punishment.kick.warns_before")) {
			plugin.getServer().getScheduler()
					.runTask(plugin, new Runnable() {

						@Override
						public void run() {
							player.kickPlayer(honeyPotLocale
									.getResponse("kick_message", true));
						}
					});
			notify(player, PunishType.KICK);
		}
	}

}
