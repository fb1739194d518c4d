// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	public FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** Writes the configuration as block-style YAML; one with no keys leaves an empty file. */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = map.isEmpty() ? "" : new Yaml(options).dump(map);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
