/* Stand-in for the Bukkit API: a configuration of nested sections kept in a file, read by dotted paths. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	protected abstract void loadFromString(String contents) throws InvalidConfigurationException;

	protected abstract String saveToString();

	public void load(File file) throws IOException, InvalidConfigurationException {
		load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
	}

	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		StringBuilder contents = new StringBuilder();
		char[] buffer = new char[4096];
		for (int read; (read = reader.read(buffer)) > 0;) {
			contents.append(buffer, 0, read);
		}
		reader.close();
		loadFromString(contents.toString());
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, int depth, boolean create) {
		Map<String, Object> section = root;
		for (int i = 0; i < depth; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (!create) {
					return null;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		return section;
	}

	/**
	 * Unlike Bukkit, which turns nested maps into configuration sections, a path naming a section
	 * returns the raw Map here.
	 */
	public Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = section(keys, keys.length - 1, false);
		return section == null ? null : section.get(keys[keys.length - 1]);
	}

	/** Setting null removes the path. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = section(keys, keys.length - 1, value != null);
		if (value != null) {
			section.put(keys[keys.length - 1], value);
		} else if (section != null) {
			section.remove(keys[keys.length - 1]);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Every path, a section before what it holds. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		addKeys(keys, "", root, deep);
		return keys;
	}

	@SuppressWarnings("unchecked")
	private void addKeys(Set<String> keys, String prefix, Map<String, Object> section, boolean deep) {
		for (Map.Entry<String, Object> entry : section.entrySet()) {
			keys.add(prefix + entry.getKey());
			if (deep && entry.getValue() instanceof Map) {
				addKeys(keys, prefix + entry.getKey() + ".", (Map<String, Object>) entry.getValue(), true);
			}
		}
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** A new list that the caller may change; empty when absent. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
