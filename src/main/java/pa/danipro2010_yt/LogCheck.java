/*
 * Prunes dated entries from player log files. ejecucion starts a repeating task that runs
 * removeLog, which drops each file's top-level keys older than the configured number of days and
 * saves the file. Once a file is empty, it deletes the file and the plugin's record of it.
 */
package pa.danipro2010_yt;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitScheduler;

public class LogCheck {
int taskID;
private PlayerAdmin plugin;
public LogCheck(PlayerAdmin plugin) {
	this.plugin= plugin;
}
public void ejecucion(){
	BukkitScheduler sh = Bukkit.getServer().getScheduler();
    // The first run is immediate, and the period of 20*60*60 = 72000 ticks is one hour at 20 ticks
    // per second.
    taskID = sh.scheduleSyncRepeatingTask(plugin, new Runnable() {

		@Override
	    public void run() {
	    	removeLog();
	    }
    }, 0L, 20L*60*60);	
}
protected void removeLog(){
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	FileConfiguration config = plugin.getConfig();
	int dias =  Integer.valueOf(config.getString("Config.player_log_remove"));
	// For example, a player_log_remove of 7 sets the cutoff to now minus 604,800,000 ms.
	long millisAntes = System.currentTimeMillis()-(dias*24L*3600*1000);
	ArrayList<PlayerConfig> configPlayers = plugin.getPlayerConfigs();
	for(int i = 0; i< configPlayers.size();i++){
		FileConfiguration playerConfig = configPlayers.get(i).getConfig();
		for(String fecha: playerConfig.getConfigurationSection("").getKeys(false)){
			try {
				Date date = sdf.parse(fecha);
				long fechaMillis = date.getTime();
				if(fechaMillis<millisAntes){
					playerConfig.set(fecha, null);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
		}
		configPlayers.get(i).savePlayerConfig();
		File file = new File(plugin.getDataFolder()+File.separator+"players", configPlayers.get(i).getPath());
		if(file.length()==0){
			file.delete();
			plugin.removerConfigPlayer(configPlayers.get(i).getPath());
			// Removing the record shifts later entries left, so the index steps back to visit the
			// one that moved into this slot.
			i--;
		}
		
	
		
	}
}


}
