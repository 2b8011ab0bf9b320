/*
 * Flips a player's toggling flag in the shared block event handler and reports the resulting state
 * back to that player.
 */
package me.view.honeypot.cmd;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.data.HoneyPotLocale;
import me.view.honeypot.events.HoneyPotBlock;

import org.bukkit.entity.Player;

public class HoneyPotToggle {
    
    private HoneyPotBlock blockEvent;
    private HoneyPotLocale honeyPotLocale;
    
    public HoneyPotToggle(HoneyPot plugin) {
        this.blockEvent = plugin.getEventHandler().getBlockEvent();
        this.honeyPotLocale = plugin.getLocale();
    }
    
    public void onCommand(Player player) {
        // The new value is the negation of the current flag, and the message key is chosen from
        // it, so "admin_toggled" means the flag is now on.
        boolean isToggling = !this.blockEvent.isToggling(player);
        this.blockEvent.setToggling(player, isToggling);
        player.sendMessage(this.honeyPotLocale.getResponse(isToggling ? "admin_toggled" : "admin_untoggled", true));
    }
    
}
