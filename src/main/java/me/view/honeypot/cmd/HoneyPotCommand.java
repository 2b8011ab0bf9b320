/*
 * Handles the one-argument honeypot command for players and sends "mute" or "toggle" to helper
 * objects that flip per-player flags. Each call passes these checks in order: the sender must be a
 * player, must hold the general use permission, must give exactly one argument, and must hold the
 * subcommand's own permission. Every path returns true, so failures are reported with locale
 * messages and the command's usage text is never shown.
 */
package me.view.honeypot.cmd;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.data.HoneyPotLocale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HoneyPotCommand implements CommandExecutor {
    
    private HoneyPotLocale honeyPotLocale;
    private HoneyPotToggle honeyPotToggle;
    private HoneyPotMute honeyPotMute;
    
    public HoneyPotCommand(HoneyPot plugin) {
        this.honeyPotLocale = plugin.getLocale();
        this.honeyPotMute = new HoneyPotMute(plugin);
        this.honeyPotToggle = new HoneyPotToggle(plugin);
    }
    
    /**
     * Operators always pass. On refusal the player is told, so callers only need to return.
     */
    private boolean hasPermission(Player player, String permission) {
        if (player.isOp() || player.hasPermission(permission)) return true;
        player.sendMessage(this.honeyPotLocale.getResponse("no_permission", true));
        return false;
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(this.honeyPotLocale.getResponse("player_required", true));
            return true;
        }
        
        Player player = (Player) sender;
        
        if (!hasPermission(player, "honeypot.use")) return true;
        
        // Zero arguments and two or more arguments both get the argument help message.
        if (args.length != 1) {
            sender.sendMessage(this.honeyPotLocale.getResponse("hp_arguments", true));
            return true;
        }
        
        // Matching ignores case, so "MUTE" and "Mute" both reach the mute branch.
        switch (args[0].toLowerCase()) {
            case "mute": {
                if (!hasPermission(player, "honeypot.mute")) return true;
                honeyPotMute.onCommand(player); return true;
            }
            case "toggle": {
                if (!hasPermission(player, "honeypot.toggle")) return true;
                honeyPotToggle.onCommand(player); return true;
            }
        }
        
        // Reached only for an unknown subcommand.
        player.sendMessage(this.honeyPotLocale.getResponse("hp_arguments", true));
        return true;
    }
}
