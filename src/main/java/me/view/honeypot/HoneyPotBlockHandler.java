/*
 * Keeps, per player, snapshots of recently recorded blocks and flags the player once enough of
 * them pile up within the configured time window. Each recorded snapshot schedules its own expiry,
 * and the punish handler clears a player's list when it adds a warning.
 */
package me.view.honeypot;

import java.util.ArrayList;
import java.util.HashMap;

import me.view.honeypot.data.HoneyPotSettings;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class HoneyPotBlockHandler {

	private HoneyPotSettings honeyPotSettings;
	private HoneyPotPunishHandler honeyPotPunishHandler;
	private BukkitScheduler scheduler;
	private HoneyPot plugin;

	public HoneyPotBlockHandler(HoneyPot plugin) {
		this.plugin = plugin;
		this.honeyPotSettings = plugin.getSettings();
		this.honeyPotPunishHandler = plugin.getPunishHandler();
		this.scheduler = plugin.getServer().getScheduler();
	}

	/**
	 * Lists hold snapshots taken when addBlock ran; entries leave by expiry, removeBlock or
	 * clearBlocks.
	 */
	private HashMap<Player, ArrayList<BlockState>> playersToBlocks = new HashMap<Player, ArrayList<BlockState>>();

	public int getBlockCount(final Player player) {
		return (!playersToBlocks.containsKey(player)) ? 0 : playersToBlocks
				.get(player).size();
	}

	/**
	 * Returns the live stored list, so changes to it affect the handler; an unknown player gets a
	 * new empty list that is not stored.
	 */
	public ArrayList<BlockState> getBlocks(final Player player) {
		return (playersToBlocks.containsKey(player)) ? playersToBlocks
				.get(player) : new ArrayList<BlockState>();
	}

	public boolean addBlock(final Player player, final Block block) {
		ArrayList<BlockState> blocks = (!playersToBlocks.containsKey(player)) ? new ArrayList<BlockState>()
				: playersToBlocks.get(player);
		final BlockState state = block.getState();
		blocks.add(state);
		// Forget the block again once the flag time has passed
		scheduler.scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				ArrayList<BlockState> blocks = playersToBlocks.get(player);
				if (blocks != null && blocks.contains(state)) {
					blocks.remove(state);
					playersToBlocks.put(player, blocks);
				}
			}
		}, (20 * honeyPotSettings.getInteger("honeypot.flag_time" ) ) );
		// With honeypot.blocks 3, the third snapshot still held flags the player; the list is
		// stored before flag because the admin notice reads the count from this map.
		if (blocks.size() >= honeyPotSettings.getInteger("honeypot.blocks")) {
			playersToBlocks.put(player, blocks);
			if (honeyPotSettings.getBoolean("honeypot.rollback")) {
				for (BlockState iblock : blocks) {
					// Rollback sets each location back to the type its snapshot held when it was
					// captured.
					iblock.getWorld().getBlockAt(iblock.getLocation()).setType(
							iblock.getType());
				}
			}
			honeyPotPunishHandler.flag(player);
			return true;
		} else {
			playersToBlocks.put(player, blocks);
			return false;
		}
	}

	public void removeBlock(final Player player, final Block block) {
		ArrayList<BlockState> blocks = playersToBlocks.get(player);
		if(blocks != null && blocks.contains(block.getState())) {
			blocks.remove(block.getState());
			playersToBlocks.put(player, blocks);
		}
	}

	public void clearBlocks(final Player player) {
		if (!playersToBlocks.containsKey(player)) {
			return;
		}
		playersToBlocks.remove(player);
	}

}
