/*
 * Loads the message file named by the "locale" setting, falls back to English when no bundled file
 * of that name exists, and turns keys into colored chat strings. When an existing file's version
 * differs from the plugin version, keys missing from the file are copied from the bundled copy,
 * existing values are kept, and the file is saved. Settings must be loaded on the plugin before
 * this is built, because the constructor reads the locale name from them.
 */
package me.view.honeypot.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.util.HoneyPotLog;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class HoneyPotLocale {
    
    private HoneyPot plugin;
    private HoneyPotLog honeyPotLog;
    private File localeFile;
    private FileConfiguration localeConfig;
    private String locale;
    
    public HoneyPotLocale(HoneyPot plugin) {
        this.plugin = plugin;
        this.honeyPotLog = plugin.getLog();
        this.locale = plugin.getSettings().getString("locale");
        init(false);
    }
    
    /**
     * forcedEnglish is true only on the fallback pass, so the unsupported-locale warning is logged
     * once, after English has loaded.
     */
    private void init(boolean forcedEnglish) {
        boolean checkForUpdates = false;
        this.localeFile = new File(this.plugin.getDataFolder(), this.locale + ".yml");
        
        if (!this.localeFile.exists()) {
            this.localeFile.getParentFile().mkdirs();
            try {
                // saveResource throws IllegalArgumentException when the jar has no resource of
                // that name, and that starts the retry with "en".
                this.plugin.saveResource(this.locale + ".yml", false);
            } catch (IllegalArgumentException e) {
                this.locale = "en";
                init(true);
                // Returns so the outer call does not go on with the failed locale's file.
                return;
            }
        } else {
            checkForUpdates = true;
        }
        
        this.localeConfig = new YamlConfiguration();
        
        try {
            this.localeConfig.load(this.localeFile);
        } catch (IOException | InvalidConfigurationException e) {
            this.honeyPotLog.error(e.getMessage());
        }
        
        String version = this.plugin.getDescription().getVersion();
        
        if (checkForUpdates) {
            // Compares against the plugin descriptor's version. A matching version skips both the
            // merge and the save.
            if (!getString("version").equals(version)) {
                FileConfiguration newLocaleConfig = new YamlConfiguration();
                
                try {
                    newLocaleConfig.load(new InputStreamReader(this.plugin.getResource(this.locale + ".yml")));
                } catch (IOException | InvalidConfigurationException e) {
                    this.honeyPotLog.error(e.getMessage());
                }

                // getKeys(true) also walks nested paths, so new keys inside existing sections are
                // added without touching values the user edited.
                for (String key: newLocaleConfig.getKeys(true)) {
                    if (!this.localeConfig.contains(key)) {
                        this.localeConfig.set(key, newLocaleConfig.get(key));
                    }
                }
                
                this.localeConfig.set("version", version);
                save();
            }
        } else {
            // For a freshly copied file the version is set only in memory and is not saved here.
            this.localeConfig.set("version", version);
        }
        
        if (forcedEnglish) {
            this.honeyPotLog.error(getResponse("locale_not_supported", false));
        }
    }
    
    private void save() {
        try {
            this.localeConfig.save(this.localeFile);
        } catch (IOException e) {
            this.honeyPotLog.error(e.getMessage());
        }
    }
    
    private String getString(String key) {
        return this.localeConfig.getString(key);
    }
    
    public String getPrefix() {
        return ChatColor.translateAlternateColorCodes('&', getString("prefix"));
    }
    
    /**
     * A missing key logs the key and returns an empty string, not null, so callers can still call
     * replace on the result. '&' codes become chat color codes and "{nl}" becomes a line break.
     */
    public String getResponse(String key, boolean includePrefix) {
        String response = this.localeConfig.getString(key);
        if (response == null) {
            this.honeyPotLog.error("A locale error was encountered for the key: " + key + ".");
            return "";
        }
        return (includePrefix ? getPrefix(): "") + ChatColor.translateAlternateColorCodes('&', response).replace("{nl}", "\n");
    }
    
}
