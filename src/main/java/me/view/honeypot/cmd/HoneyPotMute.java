/*
 * Flips whether a player is muted in the shared block event handler and tells the player the new
 * state.
 */
package me.view.honeypot.cmd;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.data.HoneyPotLocale;
import me.view.honeypot.events.HoneyPotBlock;

import org.bukkit.entity.Player;

public class HoneyPotMute {
    
    private HoneyPotBlock blockEvent;
    private HoneyPotLocale honeyPotLocale;
    
    public HoneyPotMute(HoneyPot plugin) {
        this.blockEvent = plugin.getEventHandler().getBlockEvent();
        this.honeyPotLocale = plugin.getLocale();
    }
    
    public void onCommand(Player player) {
        // Holds the new state, the inverse of the current one, so the reply key always matches
        // what was just set.
        boolean isMuted = !this.blockEvent.isMuted(player);
        this.blockEvent.setMuted(player, isMuted);
        player.sendMessage(this.honeyPotLocale.getResponse(isMuted ? "admin_mute" : "admin_unmute", true));
    }
    
}
