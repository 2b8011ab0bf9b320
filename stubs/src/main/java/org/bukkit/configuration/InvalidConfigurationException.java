/* Stand-in for the Bukkit API: a configuration that is not valid YAML. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
