/*
 * Keeps honeypot block positions as a string list under "blocks" in blocks.yml in the plugin data
 * folder. Each position is stored as a world name plus block coordinates, so lookups compare
 * formatted strings rather than Location objects. Adding and removing rewrite the whole list and
 * save the file at once, then return a prefixed locale message with the block type and position
 * filled in. The plugin's locale must already exist when this is constructed.
 */
package me.view.honeypot.data;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.util.HoneyPotLog;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class HoneyPotBlocks {
    
    private HoneyPot plugin;
    private HoneyPotLog honeyPotLog;
    private HoneyPotLocale honeyPotLocale;
    private File blocksFile;
    private FileConfiguration blocksConfig;
    
    public HoneyPotBlocks(HoneyPot plugin) {
        this.plugin = plugin;
        this.honeyPotLog = plugin.getLog();
        this.honeyPotLocale = plugin.getLocale();
        init();
    }
    
    private void init() {
        // On first run the bundled default is copied out, and an existing file is never
        // overwritten.
        this.blocksFile = new File(this.plugin.getDataFolder(), "blocks.yml");
        if (!this.blocksFile.exists()) {
            this.blocksFile.getParentFile().mkdirs();
            this.plugin.saveResource("blocks.yml", false);
        }
        
        this.blocksConfig = new YamlConfiguration();
        
        // A load failure is only logged and leaves an empty configuration, so the list then reads
        // as empty.
        try {
            this.blocksConfig.load(this.blocksFile);
        } catch (IOException | InvalidConfigurationException e) {
            this.honeyPotLog.error(e.getMessage());
        }
    }
    
    private void save() {
        try {
            this.blocksConfig.save(this.blocksFile);
        } catch (IOException e) {
            this.honeyPotLog.error(e.getMessage());
        }
    }
    
    /**
     * Uses block coordinates, so every point inside one block gives the same key: world "world" at
     * x 10.7, y 64.2, z -3.1 becomes "world: (10, 64, -4)".
     */
    public String formatLocation(Location loc) {
        return loc.getWorld().getName() + ": (" + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + ")";
    }
    
    /**
     * Reads the list from the configuration again on each call and searches it linearly.
     */
    public boolean isHoneyPot(Location loc) {
        return this.blocksConfig.getStringList("blocks").contains(formatLocation(loc));
    }
    
    public String addHoneyPot(Location loc) {
        List<String> blocks = this.blocksConfig.getStringList("blocks");
        Block block = loc.getBlock();
        String formattedLoc = formatLocation(loc);
        
        // A duplicate add changes nothing and does not save.
        if (isHoneyPot(loc)) return this.honeyPotLocale.getResponse("already_honeypot", true).replace("{type}", block.getType().toString()).replace("{location}", formattedLoc);
        
        blocks.add(formattedLoc);
        this.blocksConfig.set("blocks", blocks);
        save();
        return this.honeyPotLocale.getResponse("add_honeypot", true).replace("{type}", block.getType().toString()).replace("{location}", formattedLoc);
    }
    
    public String removeHoneyPot(Location loc) {
        List<String> blocks = this.blocksConfig.getStringList("blocks");
        Block block = loc.getBlock();
        String formattedLoc = formatLocation(loc);
        
        // Removing a position that is not listed leaves the file untouched.
        if (!blocks.contains(formattedLoc)) {
            return this.honeyPotLocale.getResponse("not_honeypot", true).replace("{type}", block.getType().toString()).replace("{location}", formattedLoc);
        }
        
        // List.remove(Object) drops only the first matching entry.
        blocks.remove(formattedLoc);
        this.blocksConfig.set("blocks", blocks);
        save();
        return this.honeyPotLocale.getResponse("remove_honeypot", true).replace("{type}", block.getType().toString()).replace("{location}", formattedLoc);
    }
    
}
