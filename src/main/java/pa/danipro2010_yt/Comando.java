/*
 * Handles the /playeradmin command for operators or holders of playeradmin.admin. The first
 * argument picks the action: save player data off the main thread, reload the config, toggle
 * real-time messages for one player, or print the help list. Real-time watching goes through the
 * plugin's per-sender RealTime entries. Here a sender ends with at most one entry, because any
 * existing one is removed before a new one is added.
 */
package pa.danipro2010_yt;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Comando implements CommandExecutor{
	private PlayerAdmin plugin;
	public Comando(PlayerAdmin plugin) {
		this.plugin=plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Senders with neither op nor the permission get no reply at all, yet the method still
		// returns true.
		if(sender.isOp()||sender.hasPermission("playeradmin.admin")){
			if(args.length>=1){
				if(args[0].equalsIgnoreCase("save")){
					// The save runs as an asynchronous scheduler task, so the command returns at
					// once and the confirmation is sent only after savePlayers finishes.
					Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
						
						@Override
						public void run() {
								plugin.savePlayers();
								
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3] &aPlayer Data saved."));
							
							
						}
					});
					
				}else if(args[0].equalsIgnoreCase("reload")){
					plugin.reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3] &aConfig Reloaded."));
				}else if(args[0].equalsIgnoreCase("realtime")){
					if(args.length>=2){
						Player p = Bukkit.getPlayer(args[1]);
						if(p!=null && p.isOnline()){
						// Checking the sender's current entry makes this a toggle. If the sender
						// watches Steve and runs "/playeradmin realtime Steve", the entry is
						// removed and nothing more happens. Naming anyone else stops the old entry
						// and falls through to start the new one.
						RealTime realTime = plugin.getRealTime(sender);
						if(realTime!=null){
							 String jugadorActual = realTime.getJugador();
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3] &cYou've stopped"
									+ " real time messages for user &7"+realTime.getJugador()));
							
							plugin.removerRealTime(sender);
							if(jugadorActual.equals(p.getName())){
								return true;
							}
						}
						plugin.agregarRealTime(new RealTime(sender, p.getName()));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3] &aYou've enabled"
								+ " real time messages for user &7"+p.getName()));
						
						}else{
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3] &cThat user is not"
									+ " online."));
						}
					}else{
					 sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&9PlayerAdmin&3] &cYou need to use: &7/"
					 		+ "playeradmin realtime <player>"));
					}
										
				}else{
					// An unrecognised subcommand shows the same help list as giving no arguments.
					sender.sendMessage(ChatColor.DARK_GRAY+"<-------"+ChatColor.DARK_GREEN+"["
							+ChatColor.GREEN+"PlayerAdmin"+ChatColor.DARK_GREEN+"]"+ChatColor.DARK_GRAY+"------->");
					sender.sendMessage(ChatColor.GOLD+"/playeradmin"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Shows "
							+ "this message.");
					sender.sendMessage(ChatColor.GOLD+"/playeradmin realtime <player>"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Enables/Disables "
							+ "Real Time messages for a Player.");
					sender.sendMessage(ChatColor.GOLD+"/playeradmin save"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Saves "
							+ "player data into their respective files.");
					sender.sendMessage(ChatColor.GOLD+"/playeradmin reload"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Reloads config file.");
					
					
				}
			}else{
				sender.sendMessage(ChatColor.DARK_GRAY+"<-------"+ChatColor.DARK_GREEN+"["
						+ChatColor.GREEN+"PlayerAdmin"+ChatColor.DARK_GREEN+"]"+ChatColor.DARK_GRAY+"------->");
				sender.sendMessage(ChatColor.GOLD+"/playeradmin"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Shows "
						+ "this message.");
				sender.sendMessage(ChatColor.GOLD+"/playeradmin realtime <player>"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Enables/Disables "
						+ "Real Time messages for a Player.");
				sender.sendMessage(ChatColor.GOLD+"/playeradmin save"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Saves "
						+ "player data into their respective files.");
				sender.sendMessage(ChatColor.GOLD+"/playeradmin reload"+ChatColor.GRAY+" -> "+ChatColor.WHITE+"Reloads config file.");
			}
		}
		
		
		// Every branch returns true, which tells Bukkit the command was handled, so the plugin.yml
		// usage text is never shown.
		return true;
	}

}
