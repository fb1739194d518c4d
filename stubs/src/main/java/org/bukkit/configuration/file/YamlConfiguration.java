// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<String, Object> map) {
		super(map == null ? new LinkedHashMap<String, Object>() : map);
	}

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				return new YamlConfiguration(new Yaml().<Map<String, Object>>load(in));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration(null);
	}
}
