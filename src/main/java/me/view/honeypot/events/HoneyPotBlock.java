/*
 * Registers blocks as honeypots as they are placed, but only for players whose toggle flag was set
 * with setToggling. Each placed block's location goes to the shared block registry, and the
 * registry's reply is sent to the player unless setMuted has silenced them. Both flags live in
 * per-Player maps that start empty, so a player with no entry reads as false for both.
 */
package me.view.honeypot.events;

import java.util.HashMap;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.data.HoneyPotBlocks;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class HoneyPotBlock implements Listener {


    private HashMap<Player, Boolean> isPlayerToggling = new HashMap<Player, Boolean>();
    private HashMap<Player, Boolean> isMuted = new HashMap<Player, Boolean>();
    private HoneyPotBlocks honeyPotBlocks;

    public HoneyPotBlock(HoneyPot plugin) {
        this.honeyPotBlocks = plugin.getBlocks();
    }


    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Player player = e.getPlayer();

        if(!isPlayerToggling.containsKey(player) || !isPlayerToggling.get(player)) {
            return;
        }

        String response = honeyPotBlocks.addHoneyPot(e.getBlock().getLocation());

        // Muting only suppresses the message; the block was already registered above.
        if(isMuted.containsKey(player) && isMuted.get(player)) {
            return;
        }

        player.sendMessage(response);

    }

    public void setToggling(Player player, boolean isToggling) {
        isPlayerToggling.put(player, isToggling);
    }

    public void setMuted(Player player, boolean isMuted) {
        this.isMuted.put(player, isMuted);
    }

    public boolean isMuted(Player player) {
        return !isMuted.containsKey(player) ? false : isMuted.get(player);
    }

    public boolean isToggling(Player player) {
        return !isPlayerToggling.containsKey(player) ? false : isPlayerToggling.get(player);
    }

}
