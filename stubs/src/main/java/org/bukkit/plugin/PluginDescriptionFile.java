/* Stand-in for the Bukkit API: what a plugin's plugin.yml says of it. */
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {

	private final FileConfiguration yaml;

	/**
	 * Unchecked here; Bukkit requires name, main and version.
	 */
	public PluginDescriptionFile(FileConfiguration yaml) {
		this.yaml = yaml;
	}

	public String getVersion() {
		return yaml.getString("version");
	}
}
