/*
 * Loads settings.yml from the plugin data folder, copies the bundled default on first run, and
 * offers typed reads by key. When an existing file's stored version differs from the plugin
 * version, keys in the bundled default that are missing locally are added, user values are left
 * alone, the version is updated and the file is saved. Load failures are only logged, so the
 * getters then see an empty configuration.
 */
package me.view.honeypot.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.util.HoneyPotLog;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class HoneyPotSettings {
    
    private HoneyPot plugin;
    private HoneyPotLog honeyPotLog;
    private File settingsFile;
    private FileConfiguration settingsConfig;
    
    public HoneyPotSettings(HoneyPot plugin) {
        this.plugin = plugin;
        this.honeyPotLog = plugin.getLog();
        init();
    }
    
    private void init() {
        boolean checkForUpdates = false;
        this.settingsFile = new File(this.plugin.getDataFolder(), "settings.yml");
        // A new copy already matches the bundled defaults, so the version check is skipped.
        if (!this.settingsFile.exists()) {
            this.settingsFile.getParentFile().mkdirs();
            this.plugin.saveResource("settings.yml", false);
        } else {
            checkForUpdates = true;
        }
        
        this.settingsConfig = new YamlConfiguration();
        
        try {
            this.settingsConfig.load(this.settingsFile);
        } catch (IOException | InvalidConfigurationException e) {
            this.honeyPotLog.error(e.getMessage());
        }
        
        String version = this.plugin.getDescription().getVersion();
        
        if (checkForUpdates) {
            if (!getString("version").equals(version)) {
                FileConfiguration newSettingsConfig = new YamlConfiguration();
                
                try {
                    newSettingsConfig.load(new InputStreamReader(this.plugin.getResource("settings.yml")));
                } catch (IOException | InvalidConfigurationException e) {
                    this.honeyPotLog.error(e.getMessage());
                }

                // getKeys(true) includes nested paths, so additions deep inside existing sections
                // are merged too.
                for (String key: newSettingsConfig.getKeys(true)) {
                    if (!this.settingsConfig.contains(key)) {
                        this.settingsConfig.set(key, newSettingsConfig.get(key));
                    }
                }
                
                this.settingsConfig.set("version", version);
                save();
            }
        } else {
            this.settingsConfig.set("version", version);
        }
    }
    
    private void save() {
        try {
            this.settingsConfig.save(this.settingsFile);
        } catch (IOException e) {
            this.honeyPotLog.error(e.getMessage());
        }
    }
    
    public String getString(String key) {
        return this.settingsConfig.getString(key);
    }
    
    /**
     * When a key is absent, the numeric and boolean getters return the configuration's defaults
     * (0, 0.0, false), and getString returns null.
     */
    public double getDouble(String key) {
        return this.settingsConfig.getDouble(key);
    }
    
    public int getInteger(String key) {
        return this.settingsConfig.getInt(key);
    }
    
    public boolean getBoolean(String key) {
        return this.settingsConfig.getBoolean(key);
    }
    
}
