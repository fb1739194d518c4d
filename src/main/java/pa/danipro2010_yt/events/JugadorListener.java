/*
 * Records player activity (joining, leaving, chat, commands, world changes, kills, deaths, block
 * breaks and item drops) as text lines in per-player YAML configs, and echoes each line to any
 * watchers following that player. Every handler follows the same path. It checks a feature flag in
 * the main config and then JugadorUtils.pasaPermission. It looks up the player's PlayerConfig by
 * name plus ".yml" and loads the list stored under today's date key. It fills an event template,
 * wraps it in the general template and writes the list back. Finally, it sends the event text to
 * each RealTime whose player name matches. Join registers the player's file first; in this file,
 * only the quit handler saves a file to disk.
 */
package pa.danipro2010_yt.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import pa.danipro2010_yt.PlayerAdmin;
import pa.danipro2010_yt.PlayerConfig;
import pa.danipro2010_yt.RealTime;
import pa.danipro2010_yt.utils.Fecha;
import pa.danipro2010_yt.utils.Messages;

public class JugadorListener implements Listener {

	/**
	 * Shared source for the main config, the per-player configs, the RealTime watcher list and the
	 * version strings used by the join reminder.
	 */
	private PlayerAdmin plugin;
	
	public JugadorListener(PlayerAdmin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Handles a join: registers the player's file, optionally logs the join, and reminds operators
	 * about a newer version.
	 */
	@EventHandler
	public void alEntrar(PlayerJoinEvent event) {
		Player jugador = event.getPlayer();
		// Registering comes first, so the getPlayerConfig lookup below uses the same name plus
		// ".yml" key and runs without the null check the other handlers make.
		plugin.registerPlayer(jugador.getName()+".yml");
		// The time text is taken once, so the stored log line and the real-time message show the
		// same time.
		String hora = Fecha.getHora(System.currentTimeMillis());
		FileConfiguration config = plugin.getConfig();
		// The flag is read as text and must equal "true"; any other value turns off join and leave
		// logging.
		if(config.getString("Config.save_join_leave").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				// The date text is the YAML key, so each player file holds one list of entries per
				// day.
				String fecha = Fecha.getFecha(System.currentTimeMillis());
				
				PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
				FileConfiguration configPlayer = playerconfig.getConfig();
				// Starting from an empty list lets the first event of a day create the key, while
				// later events append to the list already stored under it.
				List<String> listaFecha = new ArrayList<>();
				if(configPlayer.contains(fecha)) {
					listaFecha = configPlayer.getStringList(fecha);
				}
				String logMessage = config.getString("Messages.log_message_join");
				logMessage = Messages.setGlobalVariables(logMessage, jugador);
				// Only the join template receives %ip%, filled with the connected player's address
				// as text.
				logMessage = logMessage.replace("%ip%", jugador.getAddress().getAddress().getHostAddress());
				// The general template wraps the event text. For example, with "[%time%] %event%",
				// time "12:30:05" and event "player1 joined", the stored line is "[12:30:05]
				// player1 joined".
				String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
						.replace("%event%", logMessage);
				listaFecha.add(logMessage2);
				// Writing the list back changes only the in-memory config; the file on disk
				// changes only when savePlayerConfig runs.
				configPlayer.set(fecha, listaFecha);
				// Real-time echo happens only when "join" appears in the enabled-events list.
				if(config.getStringList("Config.real_time_command_enabled_events").contains("join")) {
					ArrayList<RealTime> realTimes = plugin.getRealTimes();
					for(RealTime r : realTimes) {
						// Watchers are matched by exact player name, so several RealTime entries
						// can receive the same event.
						if(r.getJugador().equals(jugador.getName())) {
							// Watchers get the bare event text inside the real-time template, not
							// the stored line, with & colour codes turned into chat colours.
							r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
									config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
											).replace("%time%", hora).replace("%event%", logMessage)));
						}
					}
				}
			}
		}
		// The reminder is shown only to operators and does not depend on the logging flags. It
		// appears whenever the two version strings differ as text and the reminder flag is "true".
		if(jugador.isOp()) {
			if(!plugin.version.equals(plugin.latestversion)) {
				if(config.getString("Config.new-version-reminder").equals("true")) {
					jugador.sendMessage(plugin.nombrePlugin+ChatColor.RED+" There is a new version available. "
							+ChatColor.YELLOW+"("+ChatColor.GRAY+plugin.latestversion+ChatColor.YELLOW+")");
					jugador.sendMessage(ChatColor.RED+"You can download it at: "+ChatColor.GREEN+"https://www.spigotmc.org/resources/74898/");
				}
			}
		}
	}
	
	/**
	 * Handles a quit: optionally logs it, optionally saves the player's file, then calls
	 * removerRealTime for the player.
	 */
	@EventHandler
	public void alSalir(PlayerQuitEvent event) {
		Player jugador = event.getPlayer();
		FileConfiguration config = plugin.getConfig();
		String hora = Fecha.getHora(System.currentTimeMillis());
		if(config.getString("Config.save_join_leave").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				String fecha = Fecha.getFecha(System.currentTimeMillis());
				
				PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
				// This handler does not register the player, so it skips logging when no config is
				// loaded for this name.
				if(playerconfig != null) {
					FileConfiguration configPlayer = playerconfig.getConfig();
					List<String> listaFecha = new ArrayList<>();
					if(configPlayer.contains(fecha)) {
						listaFecha = configPlayer.getStringList(fecha);
					}
					String logMessage = config.getString("Messages.log_message_leave");
					logMessage = Messages.setGlobalVariables(logMessage, jugador);
					// The leave template gets only the global variables; unlike join, it has no
					// address placeholder.
					String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
							.replace("%event%", logMessage);
					listaFecha.add(logMessage2);
					configPlayer.set(fecha, listaFecha);
					if(config.getStringList("Config.real_time_command_enabled_events").contains("leave")) {
						ArrayList<RealTime> realTimes = plugin.getRealTimes();
						for(RealTime r : realTimes) {
							if(r.getJugador().equals(jugador.getName())) {
								r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
										config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
												).replace("%time%", hora).replace("%event%", logMessage)));
							}
						}
					}
				}
			}
		}
		// Saving on leave is controlled separately from leave logging, so entries from the whole
		// session can be written even when leave lines are not recorded.
		if(config.getString("Config.player_log_save_when_leave").equals("true")) {
			PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
			if(playerconfig != null) {
				// The save runs through the Bukkit scheduler as an asynchronous task, so the file
				// write does not block the thread handling the quit.
				Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						playerconfig.savePlayerConfig();
					}
				});
			}
		}
		// Called last, so the leave message above reaches watchers before removerRealTime runs for
		// this player.
		plugin.removerRealTime(jugador);
	}
	
	/**
	 * Logs chat lines. Bukkit fires AsyncPlayerChatEvent asynchronously for player chat, so this
	 * body can run off the main server thread.
	 */
	@EventHandler
	public void alChatear(AsyncPlayerChatEvent event) {
		Player jugador = event.getPlayer();
		String mensaje = event.getMessage();
		String hora = Fecha.getHora(System.currentTimeMillis());
		FileConfiguration config = plugin.getConfig();
		if(config.getString("Config.save_chat").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				String fecha = Fecha.getFecha(System.currentTimeMillis());
				
				PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
				// A missing player config ends the handler without logging anything.
				if(playerconfig == null) return;
				FileConfiguration configPlayer = playerconfig.getConfig();
				List<String> listaFecha = new ArrayList<>();
				if(configPlayer.contains(fecha)) {
					listaFecha = configPlayer.getStringList(fecha);
				}
				String logMessage = config.getString("Messages.log_message_chat");
				logMessage = Messages.setGlobalVariables(logMessage, jugador);
				// The raw chat text goes into %message% after the global variables have been
				// applied.
				logMessage = logMessage.replace("%message%", mensaje);
				String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
						.replace("%event%", logMessage);
				listaFecha.add(logMessage2);
				configPlayer.set(fecha, listaFecha);
				if(config.getStringList("Config.real_time_command_enabled_events").contains("chat")) {
					ArrayList<RealTime> realTimes = plugin.getRealTimes();
					for(RealTime r : realTimes) {
						if(r.getJugador().equals(jugador.getName())) {
							logMessage = logMessage.replace("%message%", mensaje);
							r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
									config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
											).replace("%time%", hora).replace("%event%", logMessage)));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Logs commands. The event message is the full command line, including the leading slash and
	 * any arguments.
	 */
	@EventHandler
	public void alEjecutarComando(PlayerCommandPreprocessEvent event) {
		Player jugador = event.getPlayer();
		String mensaje = event.getMessage();
		FileConfiguration config = plugin.getConfig();
		// A cancelled command is skipped only when save_cancelled_events is exactly "false"; any
		// other value logs it with a cancelled marker.
		if(event.isCancelled() && config.getString("Config.save_cancelled_events").equals("false")) return;
		String hora = Fecha.getHora(System.currentTimeMillis());
		if(config.getString("Config.save_commands").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				String fecha = Fecha.getFecha(System.currentTimeMillis());
				
				PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
				if(playerconfig == null) return;
				FileConfiguration configPlayer = playerconfig.getConfig();
				List<String> listaFecha = new ArrayList<>();
				if(configPlayer.contains(fecha)) {
					listaFecha = configPlayer.getStringList(fecha);
				}
				String logMessage = config.getString("Messages.log_message_commands");
				logMessage = Messages.setGlobalVariables(logMessage, jugador);
				String mensajeSplit;
				// For login/register commands only the command name is logged, not its arguments
				if(event.isCancelled()) {
					// The check ignores case and tests only the start of the line. For example,
					// "/LOGIN pass" is logged as "/LOGIN". "/l " needs the trailing space, so
					// "/list" is logged in full.
					if(mensaje.toLowerCase().startsWith("/login") || mensaje.toLowerCase().startsWith("/register")
							|| mensaje.toLowerCase().startsWith("/l ")) {
						mensajeSplit = mensaje.split(" ")[0];
						// The marker is added after the placeholder is filled, so " [CANCELLED]"
						// ends the event text in both the stored line and the real-time message.
						logMessage = logMessage.replace("%command%", mensajeSplit)+
								" [CANCELLED]";
					}else {
						logMessage = logMessage.replace("%command%", mensaje)+
								" [CANCELLED]";
					}
				}else {
					if(mensaje.toLowerCase().startsWith("/login") || mensaje.toLowerCase().startsWith("/register")
							|| mensaje.toLowerCase().startsWith("/l ")) {
						mensajeSplit = mensaje.split(" ")[0];
						logMessage = logMessage.replace("%command%", mensajeSplit);
					}else {
						// Any other command is logged in full, arguments included.
						logMessage = logMessage.replace("%command%", mensaje);
					}
				}
				String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
						.replace("%event%", logMessage);
				listaFecha.add(logMessage2);
				configPlayer.set(fecha, listaFecha);
				if(config.getStringList("Config.real_time_command_enabled_events").contains("commands")) {
					ArrayList<RealTime> realTimes = plugin.getRealTimes();
					for(RealTime r : realTimes) {
						if(r.getJugador().equals(jugador.getName())) {
							r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
									config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
											).replace("%time%", hora).replace("%event%", logMessage)));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Logs world changes. The event gives the world the player left, and the player's current
	 * world is the one entered.
	 */
	@EventHandler
	public void alCambiarDeMundo(PlayerChangedWorldEvent event) {
		Player jugador = event.getPlayer();
		String worldAnterior = event.getFrom().getName();
		String worldActual = jugador.getWorld().getName();
		FileConfiguration config = plugin.getConfig();
		String hora = Fecha.getHora(System.currentTimeMillis());
		if(config.getString("Config.save_worldChange").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				String fecha = Fecha.getFecha(System.currentTimeMillis());
				
				PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
				if(playerconfig == null) return;
				FileConfiguration configPlayer = playerconfig.getConfig();
				List<String> listaFecha = new ArrayList<>();
				if(configPlayer.contains(fecha)) {
					listaFecha = configPlayer.getStringList(fecha);
				}
				String logMessage = config.getString("Messages.log_message_worldChange");
				logMessage = Messages.setGlobalVariables(logMessage, jugador);
				// The template receives both world names, such as %worldFrom% "world" and
				// %worldTo% "world_nether".
				logMessage = logMessage.replace("%worldFrom%", worldAnterior)
						.replace("%worldTo%", worldActual);
				String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
						.replace("%event%", logMessage);
				listaFecha.add(logMessage2);
				configPlayer.set(fecha, listaFecha);
				if(config.getStringList("Config.real_time_command_enabled_events").contains("worldChange")) {
					ArrayList<RealTime> realTimes = plugin.getRealTimes();
					for(RealTime r : realTimes) {
						if(r.getJugador().equals(jugador.getName())) {
							r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
									config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
											).replace("%time%", hora).replace("%event%", logMessage)));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fires for every entity death, but logs only when a player kills another player. The entry
	 * goes into the killer's file and uses the killer's permission and global variables.
	 */
	@EventHandler
	public void alMatarJugador(EntityDeathEvent event) {
		FileConfiguration config = plugin.getConfig();
		Player killer = event.getEntity().getKiller();
		LivingEntity entidad = event.getEntity();
		String hora = Fecha.getHora(System.currentTimeMillis());
		if(killer != null) {
			if(killer.getType().equals(EntityType.PLAYER)) {
				if(entidad.getType().equals(EntityType.PLAYER)) {
					// The cast is reached only after the victim's type was checked as PLAYER.
					Player victim = (Player) entidad;
					if(config.getString("Config.save_playerKill_playerDeath").equals("true")) {
						if(JugadorUtils.pasaPermission(killer, config)) {
							String fecha = Fecha.getFecha(System.currentTimeMillis());
							
							PlayerConfig playerconfig = plugin.getPlayerConfig(killer.getName()+".yml");
							if(playerconfig == null) return;
							FileConfiguration configPlayer = playerconfig.getConfig();
							List<String> listaFecha = new ArrayList<>();
							if(configPlayer.contains(fecha)) {
								listaFecha = configPlayer.getStringList(fecha);
							}
							String logMessage = config.getString("Messages.log_message_playerKill");
							logMessage = Messages.setGlobalVariables(logMessage, killer);
							// The victim appears only through %victim%; all other placeholders
							// describe the killer.
							logMessage = logMessage.replace("%victim%", victim.getName());
							String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
									.replace("%event%", logMessage);
							listaFecha.add(logMessage2);
							configPlayer.set(fecha, listaFecha);
							if(config.getStringList("Config.real_time_command_enabled_events").contains("playerKill")) {
								ArrayList<RealTime> realTimes = plugin.getRealTimes();
								for(RealTime r : realTimes) {
									if(r.getJugador().equals(killer.getName())) {
										r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
												config.getString("Messages.real_time_message").replace("%player%", killer.getName()
														).replace("%time%", hora).replace("%event%", logMessage)));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Logs player deaths from environmental causes into the dead player's own file.
	 */
	@EventHandler
	public void alMorirPorNatural(PlayerDeathEvent event) {
		FileConfiguration config = plugin.getConfig();
		Player jugador = event.getEntity();
		String hora = Fecha.getHora(System.currentTimeMillis());
		if(jugador.getType().equals(EntityType.PLAYER)) {
			if(config.getString("Config.save_playerKill_playerDeath").equals("true")) {
				if(JugadorUtils.pasaPermission(jugador, config)) {
					String fecha = Fecha.getFecha(System.currentTimeMillis());
					
					PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
					if(playerconfig == null) return;
					FileConfiguration configPlayer = playerconfig.getConfig();
					List<String> listaFecha = new ArrayList<>();
					if(configPlayer.contains(fecha)) {
						listaFecha = configPlayer.getStringList(fecha);
					}
					// The template is read before the early returns, but nothing is stored when
					// the method returns.
					Player killer = jugador.getKiller();
					String logMessage = config.getString("Messages.log_message_playerDeath");
					logMessage = Messages.setGlobalVariables(logMessage, jugador);
					// Deaths with a player killer end here and are left to the kill and lethal-hit
					// handlers.
					if(killer != null) return;
					// Without a recorded last damage cause there is no cause to report, so nothing
					// is logged.
					if(jugador.getLastDamageCause() == null) return;
					EntityDamageEvent.DamageCause causa = jugador.getLastDamageCause().getCause();
					// Only environmental causes are logged here; entity kills are handled elsewhere
					if(causa.equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) ||
							causa.equals(EntityDamageEvent.DamageCause.CONTACT) ||
							causa.equals(EntityDamageEvent.DamageCause.DROWNING) ||
							causa.equals(EntityDamageEvent.DamageCause.FALL) ||
							causa.equals(EntityDamageEvent.DamageCause.FIRE) ||
							causa.equals(EntityDamageEvent.DamageCause.FALLING_BLOCK) ||
							causa.equals(EntityDamageEvent.DamageCause.LAVA) ||
							causa.equals(EntityDamageEvent.DamageCause.LIGHTNING) ||
							causa.equals(EntityDamageEvent.DamageCause.MAGIC) ||
							causa.equals(EntityDamageEvent.DamageCause.STARVATION) ||
							causa.equals(EntityDamageEvent.DamageCause.SUFFOCATION) ||
							causa.equals(EntityDamageEvent.DamageCause.SUICIDE) ||
							causa.equals(EntityDamageEvent.DamageCause.VOID)
							) { 
						// %killer% receives the cause's enum name. For example, a fatal fall gives
						// "FALL".
						logMessage = logMessage.replace("%killer%", causa.name());
						String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
								.replace("%event%", logMessage);
						listaFecha.add(logMessage2);
						configPlayer.set(fecha, listaFecha);
						if(config.getStringList("Config.real_time_command_enabled_events").contains("playerDeath")) {
							ArrayList<RealTime> realTimes = plugin.getRealTimes();
							for(RealTime r : realTimes) {
								if(r.getJugador().equals(jugador.getName())) {
									r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
											config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
													).replace("%time%", hora).replace("%event%", logMessage)));
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Fires on each hit from an entity and logs the victim's death at the moment of the hit.
	 */
	@EventHandler
	public void alMorirPorEntidad(EntityDamageByEntityEvent event) {
		FileConfiguration config = plugin.getConfig();
		Entity entidad = event.getEntity();
		if(entidad.getType().equals(EntityType.PLAYER)) {
			Player jugador = (Player)entidad;
			// Only lethal hits are logged
			if(!event.isCancelled() && event.getFinalDamage() >= jugador.getHealth()) {
				Entity killer = event.getDamager();
				String hora = Fecha.getHora(System.currentTimeMillis());
				if(config.getString("Config.save_playerKill_playerDeath").equals("true")) {
					if(JugadorUtils.pasaPermission(jugador, config)) {
						String fecha = Fecha.getFecha(System.currentTimeMillis());
						
						PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
						if(playerconfig == null) return;
						FileConfiguration configPlayer = playerconfig.getConfig();
						List<String> listaFecha = new ArrayList<>();
						if(configPlayer.contains(fecha)) {
							listaFecha = configPlayer.getStringList(fecha);
						}
						String logMessage = config.getString("Messages.log_message_playerDeath");
						logMessage = Messages.setGlobalVariables(logMessage, jugador);
						// With no damager, the damage cause's enum name fills %killer%.
						if(killer == null) {
							logMessage = logMessage.replace("%killer%", event.getCause().name());
						}else if(killer.getType().equals(EntityType.PLAYER)){
							Player killerPlayer = (Player)killer;						
							// A player damager is reported by player name.
							logMessage = logMessage.replace("%killer%", killerPlayer.getName());
						}else {
							// Any other damager is reported by its entity type name, such as
							// "ZOMBIE" or "ARROW".
							logMessage = logMessage.replace("%killer%", killer.getType().name());
						}
						String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
								.replace("%event%", logMessage);
						listaFecha.add(logMessage2);
						configPlayer.set(fecha, listaFecha);
						if(config.getStringList("Config.real_time_command_enabled_events").contains("playerDeath")) {
							ArrayList<RealTime> realTimes = plugin.getRealTimes();
							for(RealTime r : realTimes) {
								if(r.getJugador().equals(jugador.getName())) {
									r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
											config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
													).replace("%time%", hora).replace("%event%", logMessage)));
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Logs block breaks, but only for materials listed in the config.
	 */
	@EventHandler
	public void alRomperBloque(BlockBreakEvent event) {
		Player jugador = event.getPlayer();
		Block block = event.getBlock();
		FileConfiguration config = plugin.getConfig();
		// As with commands, a cancelled break is skipped only when save_cancelled_events is
		// exactly "false".
		if(event.isCancelled() && config.getString("Config.save_cancelled_events").equals("false")) return;
		if(config.getString("Config.save_blockBreak.enabled").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				// Entries are compared with the block's material enum name exactly, including
				// case, so a list entry must read like "DIAMOND_ORE".
				List<String> materials = config.getStringList("Config.save_blockBreak.block_list");
				for(String material : materials) {
					if(block.getType().name().equals(material)) {
						String fecha = Fecha.getFecha(System.currentTimeMillis());
						// Date and time are taken only after a listed material has matched, so
						// unlisted blocks cost no lookups.
						String hora = Fecha.getHora(System.currentTimeMillis());
						
						PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
						if(playerconfig == null) return;
						FileConfiguration configPlayer = playerconfig.getConfig();
						List<String> listaFecha = new ArrayList<>();
						if(configPlayer.contains(fecha)) {
							listaFecha = configPlayer.getStringList(fecha);
						}
						String logMessage = config.getString("Messages.log_message_blockBreak");
						logMessage = Messages.setGlobalVariables(logMessage, jugador);
						if(event.isCancelled()) {
							// Block placeholders are filled by Messages.setBlockBreakVariables
							// from the block and the player before any cancelled marker is added.
							logMessage = Messages.setBlockBreakVariables(logMessage, block, jugador);
							logMessage += " [CANCELLED]";
						}else {
							logMessage = Messages.setBlockBreakVariables(logMessage, block, jugador);							
						}
						String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
								.replace("%event%", logMessage);
						listaFecha.add(logMessage2);
						configPlayer.set(fecha, listaFecha);
						if(config.getStringList("Config.real_time_command_enabled_events").contains("blockBreak")) {
							ArrayList<RealTime> realTimes = plugin.getRealTimes();
							for(RealTime r : realTimes) {
								if(r.getJugador().equals(jugador.getName())) {
									r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
											config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
													).replace("%time%", hora).replace("%event%", logMessage)));
								}
							}
						}
						// Stopping at the first match means a material listed twice is still
						// logged once.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Logs item drops, including cancelled ones unless save_cancelled_events is exactly "false".
	 */
	@EventHandler
	public void alDropearItem(PlayerDropItemEvent event) {
		Player jugador = event.getPlayer();
		// The stack is read from the dropped item entity, so the amount is what left the player's
		// hand in this drop.
		ItemStack item = event.getItemDrop().getItemStack();
		FileConfiguration config = plugin.getConfig();
		if(event.isCancelled() && config.getString("Config.save_cancelled_events").equals("false")) return;
		if(config.getString("Config.save_drops").equals("true")) {
			if(JugadorUtils.pasaPermission(jugador, config)) {
				String fecha = Fecha.getFecha(System.currentTimeMillis());
				String hora = Fecha.getHora(System.currentTimeMillis());
				
				PlayerConfig playerconfig = plugin.getPlayerConfig(jugador.getName()+".yml");
				if(playerconfig == null) return;
				FileConfiguration configPlayer = playerconfig.getConfig();
				List<String> listaFecha = new ArrayList<>();
				if(configPlayer.contains(fecha)) {
					listaFecha = configPlayer.getStringList(fecha);
				}
				String logMessage = config.getString("Messages.log_message_drops");
				logMessage = Messages.setGlobalVariables(logMessage, jugador);
				// For example, dropping a full stack of cobblestone gives %amount% "64" and %item%
				// "COBBLESTONE".
				logMessage = logMessage.replace("%amount%", item.getAmount()+"")
						.replace("%item%", item.getType().name());
				String logMessage2 = config.getString("Messages.log_message_general").replace("%time%", hora)
						.replace("%event%", logMessage);
				listaFecha.add(logMessage2);
				configPlayer.set(fecha, listaFecha);
				// Drops reach watchers only when "drops" is listed in the enabled-events list,
				// separately from save_drops.
				if(config.getStringList("Config.real_time_command_enabled_events").contains("drops")) {
					ArrayList<RealTime> realTimes = plugin.getRealTimes();
					for(RealTime r : realTimes) {
						if(r.getJugador().equals(jugador.getName())) {
							r.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', 
									config.getString("Messages.real_time_message").replace("%player%", jugador.getName()
											).replace("%time%", hora).replace("%event%", logMessage)));
						}
					}
				}
			}
		}
	}
	
}
