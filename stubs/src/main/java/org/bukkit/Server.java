// Stand-in for the Bukkit API of a Minecraft server: a plain server, not a Minecraft one (no world,
// network or game rules). It loads the plug-in jars of plugins/, enables them, takes one line a
// command at its console (commands and player events, see the README) and runs scheduled tasks
// by the ticks that the console asks for. Colour codes are left out of what it prints.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			print(message);
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Starts in the current folder with the jars of plugins/, then reads the console until stop. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.console(line)) {
		}
		server.stop();
	}

	/** Loads a plug-in from its jar or classes folder, as its plugin.yml says. */
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins" + File.separator + description.getName()));
		for (String name : description.getCommands()) {
			commands.put(name.toLowerCase(), new PluginCommand(name));
		}
		plugins.add(plugin);
	}

	/** Enables the loaded plug-ins, then runs the first tick. */
	public void start() throws InterruptedException {
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
		scheduler.tick();
		scheduler.await();
	}

	/** Waits for the asynchronous tasks, then disables the plug-ins; a second call does nothing. */
	public void stop() throws InterruptedException {
		scheduler.await();
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	/** Takes one console line and waits for the asynchronous tasks it started; false after stop. */
	public boolean console(String line) throws InterruptedException {
		String[] words = line.trim().split(" +");
		boolean cancelled = words[0].equals("cancel");
		if (cancelled) {
			words = Arrays.copyOfRange(words, 1, words.length);
		}
		try {
			if (words[0].equals("stop")) {
				stop();
				return false;
			} else if (words[0].equals("ticks")) {
				for (long i = Long.parseLong(words[1]); i > 0; i--) {
					scheduler.tick();
				}
			} else if (words[0].equals("join")) {
				Player player = players.computeIfAbsent(words[1], Player::new);
				player.op = words.length > 2 && words[2].equals("op");
				player.online = true;
				fire(new PlayerJoinEvent(player), cancelled);
			} else if (Arrays.asList("quit", "chat", "cmd", "world", "hold", "break", "drop", "hit", "die").contains(words[0])) {
				Player player = getPlayer(words[1]);
				if (player == null) {
					print(words[1] + " is not online.");
				} else {
					playerLine(player, words, cancelled);
				}
			} else if (!words[0].isEmpty()) {
				dispatch(console, line.trim());
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
		scheduler.await();
		return true;
	}

	private void playerLine(Player player, String[] words, boolean cancelled) {
		String rest = words.length > 2 ? String.join(" ", Arrays.copyOfRange(words, 2, words.length)) : "";
		switch (words[0]) {
		case "quit":
			fire(new PlayerQuitEvent(player), cancelled);
			player.online = false;
			break;
		case "chat":
			fire(new AsyncPlayerChatEvent(player, rest), cancelled);
			break;
		case "cmd":
			if (!fire(new PlayerCommandPreprocessEvent(player, rest), cancelled).isCancelled()) {
				dispatch(player, rest.substring(1));
			}
			break;
		case "world":
			World from = player.getWorld();
			Location at = player.location;
			player.location = new Location(new World(words[2]), at.getBlockX() + 0.5, at.getBlockY(), at.getBlockZ() + 0.5);
			fire(new PlayerChangedWorldEvent(player, from), cancelled);
			break;
		case "hold":
			player.itemInHand = new ItemStack(Material.valueOf(words[2]), 1);
			break;
		case "break":
			fire(new BlockBreakEvent(new Block(Material.valueOf(words[2]), player.location), player), cancelled);
			break;
		case "drop":
			ItemStack stack = new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]));
			fire(new PlayerDropItemEvent(player, new Item(stack)), cancelled);
			break;
		case "hit":
			Player attacker = getPlayer(words[2]);
			Entity damager = attacker != null ? attacker : new Entity(EntityType.valueOf(words[2]));
			EntityDamageEvent hit = new EntityDamageByEntityEvent(damager, player, DamageCause.ENTITY_ATTACK,
					Double.parseDouble(words[3]));
			if (!fire(hit, cancelled).isCancelled()) {
				damage(player, hit, attacker);
			}
			break;
		default:
			damage(player, new EntityDamageEvent(player, DamageCause.valueOf(words[2]), player.health), null);
		}
	}

	/** A hit of at least the player's health kills: the player dies, then comes back at full health. */
	private void damage(Player player, EntityDamageEvent cause, Player killer) {
		if (cause.getDamage() < player.health) {
			player.health -= cause.getDamage();
			return;
		}
		player.lastDamageCause = cause;
		player.killer = killer;
		fire(new PlayerDeathEvent(player), false);
		player.health = 20;
	}

	private Event fire(Event event, boolean cancelled) {
		event.setCancelled(cancelled);
		pluginManager.callEvent(event);
		return event;
	}

	/** Runs a command line (without its slash) for the sender. */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Prints a line for the console, without colour codes. */
	public void print(String text) {
		out.println(text.replaceAll(ChatColor.COLOR_CHAR + "[0-9a-fk-or]", ""));
	}

	public Player getPlayer(String name) {
		Player player = players.get(name);
		return player != null && player.online ? player : null;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
