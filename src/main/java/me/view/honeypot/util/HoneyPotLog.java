/*
 * Prints plugin messages to standard output behind a colored prefix, which setPrefix can replace.
 * Errors add a red tag after that prefix.
 */
package me.view.honeypot.util;

import org.bukkit.ChatColor;

public class HoneyPotLog {

    private String PREFIX = ChatColor.GOLD + "[HoneyPot] " + ChatColor.RESET;
    private final String PREFIX_ERROR = ChatColor.RED + "[Error] ";


    public void log(String message) {
        System.out.println(PREFIX + message);
    }

    public void error(String error) {
        System.out.println(PREFIX + PREFIX_ERROR + error);
    }


    public void setPrefix(String prefix) {
        this.PREFIX = prefix;
    }

}
