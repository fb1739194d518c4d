/*
 * Decides whether a player's data is saved. The player must hold the configured permission only
 * when Config.save_data_permission.enabled is exactly the string "true"; otherwise every player
 * passes.
 */
package pa.danipro2010_yt.events;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class JugadorUtils {
	public static boolean pasaPermission(Player jugador, FileConfiguration config){
		if(config.getString("Config.save_data_permission.enabled").equals("true")){
			String permiso = config.getString("Config.save_data_permission.permission");
			if(jugador.hasPermission(permiso)){
				return true;
			}
			return false;
		}else{
			return true;
		}
	}
	
}
