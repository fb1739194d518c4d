package pa.danipro2010_yt;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One player's log file, players/<path> in the plugin's data folder, with a list of lines per date.
 */
public class PlayerConfig {
	private String path;
	private File file;
	private FileConfiguration config;
	
	public PlayerConfig(String path, PlayerAdmin plugin){
		this.path=path;
		file = new File(plugin.getDataFolder()+File.separator+"players", path);
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public String getPath(){
		return path;
	}
	
	public FileConfiguration getConfig(){
		return config;
	}
	
	public void savePlayerConfig(){
		try{
			config.save(file);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
