/*
 * Bukkit plug-in entry point. On enable it saves the default config, wires the playeradmin command
 * and the JugadorListener, registers each .yml file under players/, runs LogCheck and then checks
 * for a newer version. On disable it writes every registered player file. It holds two lists for
 * the other classes: one PlayerConfig per file name, and the RealTime sessions found by their
 * CommandSender. Lookups return the first match or null.
 */
package pa.danipro2010_yt;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import pa.danipro2010_yt.events.JugadorListener;

public class PlayerAdmin extends JavaPlugin{
	public String version;
	public String latestversion;
	public String nombrePlugin = ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3]");
	private ArrayList<PlayerConfig> configPlayers = new ArrayList<PlayerConfig>();
	private ArrayList<RealTime> realTimes = new ArrayList<RealTime>();
	
	@Override
	public void onEnable(){
		version = getDescription().getVersion();
		latestversion = version;
		saveDefaultConfig();
		getCommand("playeradmin").setExecutor(new Comando(this));
		getServer().getPluginManager().registerEvents(new JugadorListener(this), this);
		// Players who have not joined since the start are loaded too, so the clean-up covers them.
		File[] archivos = new File(getDataFolder(), "players").listFiles();
		if(archivos!=null){
			for(File archivo : archivos){
				if(archivo.getName().endsWith(".yml")){
					// The key is the bare file name, for example Steve.yml, which PlayerConfig
					// resolves under players/.
					registerPlayer(archivo.getName());
				}
			}
		}
		new LogCheck(this).ejecucion();
		comprobarVersion();
	}
	
	@Override
	public void onDisable(){
		savePlayers();
	}
	
	/**
	 * Reads the latest version from the first line of the update URL (the system property
	 * playeradmin.update-url, else the resource's own). On failure latestversion stays as version.
	 */
	public void comprobarVersion(){
		String url = System.getProperty("playeradmin.update-url", "https://api.spigotmc.org/legacy/update.php?resource=74898");
		try{
			URLConnection conexion = new URL(url).openConnection();
			conexion.setConnectTimeout(3000);
			conexion.setReadTimeout(3000);
			try(BufferedReader lector = new BufferedReader(new InputStreamReader(conexion.getInputStream(), "UTF-8"))){
				// An empty reply makes readLine return null. The NullPointerException that follows
				// is caught below, so latestversion keeps its value.
				latestversion = lector.readLine().trim();
			}
		}catch(Exception e){
			getLogger().warning("Could not check for updates: "+e);
		}
	}
	
	public void registerPlayer(String path){
		// A path that is already registered keeps its existing object, so registering it again
		// never makes a duplicate.
		if(getPlayerConfig(path)==null){
			configPlayers.add(new PlayerConfig(path, this));
		}
	}
	
	public PlayerConfig getPlayerConfig(String path){
		for(PlayerConfig playerConfig : configPlayers){
			if(playerConfig.getPath().equals(path)){
				return playerConfig;
			}
		}
		return null;
	}
	
	public ArrayList<PlayerConfig> getPlayerConfigs(){
		// The live list is returned, so changes callers make to it also affect savePlayers.
		return configPlayers;
	}
	
	public void removerConfigPlayer(String path){
		// For an unknown path the lookup gives null, and removing null from the list changes
		// nothing.
		configPlayers.remove(getPlayerConfig(path));
	}
	
	public void savePlayers(){
		for(PlayerConfig playerConfig : configPlayers){
			playerConfig.savePlayerConfig();
		}
	}
	
	public ArrayList<RealTime> getRealTimes(){
		return realTimes;
	}
	
	public RealTime getRealTime(CommandSender sender){
		for(RealTime realTime : realTimes){
			if(realTime.getSender().equals(sender)){
				return realTime;
			}
		}
		return null;
	}
	
	public void agregarRealTime(RealTime realTime){
		// This does not check for an existing session of the same sender, and getRealTime and
		// removerRealTime reach only the first one.
		realTimes.add(realTime);
	}
	
	public void removerRealTime(CommandSender sender){
		realTimes.remove(getRealTime(sender));
	}
}
