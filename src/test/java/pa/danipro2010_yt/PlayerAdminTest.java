/*
 * Each test gets a fresh temporary folder, starts a Server there that loads the plug-in from its
 * compiled classes, and drives it with console lines such as "join Steve op" or "cancel cmd Steve
 * /home". Everything printed is collected in salida, and consola returns only what one batch of
 * lines produced. Player files are read back as YAML keyed by today's date, after a save because
 * events only change memory. iniciar must come before any console line, and detener stops the
 * server and clears the update-URL property after every test.
 */
package pa.danipro2010_yt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import pa.danipro2010_yt.utils.Fecha;

/**
 * Each job of the plug-in, driven at the console of the stand-in server that loads and enables it.
 */
class PlayerAdminTest {
	/**
	 * The server's root folder, and the plug-in's data lives under plugins/PlayerAdmin inside it.
	 */
	@TempDir
	File carpeta;
	private Server server;
	private final ByteArrayOutputStream salida = new ByteArrayOutputStream();
	/**
	 * Log entries are grouped under a yyyy-MM-dd key from Fecha, so this is the key for lines
	 * written during the test.
	 */
	private final String hoy = Fecha.getFecha(System.currentTimeMillis());

	private File datos(String ruta) {
		return new File(carpeta, "plugins/PlayerAdmin/" + ruta);
	}

	/** Starts the server with the plug-in; the update check goes to urlVersion (a missing file unless set). */
	private void iniciar(String urlVersion) throws Exception {
		// onEnable reads this property, so it is set before start. With null it points at a file
		// that does not exist, so the check fails and no update notice appears.
		System.setProperty("playeradmin.update-url", urlVersion != null ? urlVersion : new File(carpeta, "no-version.txt").toURI().toString());
		server = new Server(carpeta, new PrintStream(salida, true, "UTF-8"));
		// The plug-in is loaded from the folder or jar holding PlayerAdmin's classes, which must
		// also contain plugin.yml.
		server.load(new File(PlayerAdmin.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.start();
	}

	/** What the console and the players are told for these lines. */
	private String consola(String... lineas) throws Exception {
		// Earlier output is cleared so the result holds only what these lines caused.
		salida.reset();
		for (String linea : lineas) {
			// Each console call waits for the asynchronous tasks it started, so their output is
			// already in salida.
			server.console(linea);
		}
		return salida.toString("UTF-8");
	}

	/** Today's lines in a player's file, after /playeradmin save. */
	private String log(String jugador) throws Exception {
		// Saving first matters because guardarEscribeLosArchivos shows that nothing reaches the
		// file before a save.
		consola("playeradmin save");
		// A file or date key that does not exist gives an empty list, which joins to "".
		return String.join("\n", YamlConfiguration.loadConfiguration(datos("players/" + jugador + ".yml")).getStringList(hoy));
	}

	private String archivo(String jugador) throws Exception {
		return new String(Files.readAllBytes(datos("players/" + jugador + ".yml").toPath()), StandardCharsets.UTF_8);
	}

	private void escribir(String jugador, String yaml) throws Exception {
		datos("players").mkdirs();
		Files.write(datos("players/" + jugador + ".yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	/** Edits config.yml and reloads it. */
	private void config(String clave, Object valor) throws Exception {
		FileConfiguration config = YamlConfiguration.loadConfiguration(datos("config.yml"));
		config.set(clave, valor);
		config.save(datos("config.yml"));
		// The reload reply is checked, so a failed reload stops the test here instead of at a
		// later assertion.
		assertTrue(consola("playeradmin reload").contains("Config Reloaded."));
	}

	@AfterEach
	void detener() throws Exception {
		// onDisable runs here. In the version test the first server was already stopped, and this
		// stops the second.
		server.stop();
		// Clearing the property keeps a local URL from leaking into the next test.
		System.clearProperty("playeradmin.update-url");
	}

	@Test
	void arranqueCargaLosArchivosYLimpiaAlMomentoYCadaHora() throws Exception {
		escribir("Viejo", "'2000-01-01':\n- antiguo\n'" + hoy + "':\n- reciente\n");
		iniciar(null);
		assertTrue(datos("config.yml").exists());
		// The 2000 date was removed while the plug-in was enabling, before any command ran.
		assertFalse(archivo("Viejo").contains("antiguo"));
		// Without a real-time session, a join prints nothing.
		assertTrue(consola("join Steve").isEmpty());
		assertTrue(log("Steve").contains("Joined"));
		// After this setting, the next clean-up removes Viejo even though its remaining date is
		// today's.
		config("Config.player_log_remove", -1);
		// The file outlives these 71999 ticks and is gone after one more, which pins the repeat to
		// the 72000th tick.
		consola("ticks 71999");
		assertTrue(datos("players/Viejo.yml").exists());
		consola("ticks 1");
		assertFalse(datos("players/Viejo.yml").exists());
	}

	@Test
	void ayudaSinArgumentosOConUnoDesconocido() throws Exception {
		iniciar(null);
		String ayuda = consola("playeradmin");
		assertEquals(5, ayuda.split("\n").length);
		assertTrue(ayuda.contains("/playeradmin reload -> Reloads config file."));
		// An unknown subcommand gives exactly the same five-line help.
		assertEquals(ayuda, consola("playeradmin foo"));
	}

	@Test
	void guardarEscribeLosArchivos() throws Exception {
		iniciar(null);
		consola("join Steve");
		assertFalse(datos("players/Steve.yml").exists());
		assertTrue(consola("playeradmin save").contains("Player Data saved."));
		assertTrue(archivo("Steve").contains("Joined"));
	}

	@Test
	void recargarAplicaLaNuevaConfig() throws Exception {
		iniciar(null);
		config("Config.save_chat", false);
		consola("join Steve", "chat Steve hola");
		assertFalse(log("Steve").contains("hola"));
	}

	@Test
	void tiempoRealSeActivaSeParaYCambia() throws Exception {
		iniciar(null);
		consola("join Steve", "join Alex");
		assertTrue(consola("playeradmin realtime Steve").contains("You've enabled real time messages for user Steve"));
		// The relayed line starts with the player name and a bracketed time, followed by the event
		// text.
		assertTrue(consola("chat Steve uno").contains("Steve [") && salida.toString().contains("Chat: uno"));
		String cambio = consola("playeradmin realtime Alex");
		// Watching a second player first stops the session for the first, so one sender follows
		// only one player.
		assertTrue(cambio.contains("stopped real time messages for user Steve") && cambio.contains("enabled real time messages for user Alex"));
		assertTrue(consola("chat Steve dos").isEmpty());
		// Asking again for the player already watched turns the session off.
		assertFalse(consola("playeradmin realtime Alex").contains("enabled"));
		assertTrue(consola("chat Alex tres").isEmpty());
		assertTrue(consola("playeradmin realtime").contains("You need to use: /playeradmin realtime <player>"));
		assertTrue(consola("playeradmin realtime Bob").contains("That user is not online."));
	}

	@Test
	void soloOpsOConPermisoUsanElComando() throws Exception {
		iniciar(null);
		consola("join Alex", "join Steve op");
		// A player who is not op and lacks the permission gets no output at all, even for save.
		assertEquals("", consola("cmd Alex /playeradmin save", "cmd Alex /playeradmin"));
		// Lines sent to a player are printed with a "[to Name]" prefix.
		assertTrue(consola("cmd Steve /playeradmin").contains("[to Steve] <-------[PlayerAdmin]------->"));
	}

	@Test
	void entradaConIpYCoordenadasSeRegistraYSeRetransmite() throws Exception {
		iniciar(null);
		// The session is started before Steve quits, so his next join is relayed.
		consola("join Steve", "playeradmin realtime Steve", "quit Steve");
		// Players join at 0 64 0 in world with IP 127.0.0.1.
		assertTrue(consola("join Steve").contains("Joined with IP 127.0.0.1 at 0 64 0 in world"));
		assertTrue(log("Steve").matches("(?s).*\\[\\d\\d:\\d\\d:\\d\\d\\] Joined with IP 127.0.0.1 at 0 64 0 in world.*"));
	}

	@Test
	void salidaSeRegistraGuardaYTerminaLaSesionPropia() throws Exception {
		iniciar(null);
		// Steve, an op, watches Alex and then quits.
		consola("join Steve op", "join Alex", "cmd Steve /playeradmin realtime Alex", "quit Steve");
		assertTrue(archivo("Steve").contains("Left at 0 64 0 in world"));
		// Quitting ended the session Steve owned, so Alex's chat no longer reaches him.
		assertFalse(consola("chat Alex hola").contains("[to Steve]"));
		config("Config.player_log_save_when_leave", false);
		consola("quit Alex");
		// With saving on leave turned off, quitting writes no file for Alex.
		assertFalse(datos("players/Alex.yml").exists());
	}

	@Test
	void chatSeRegistra() throws Exception {
		iniciar(null);
		consola("join Steve", "chat Steve hello there");
		assertTrue(log("Steve").contains("Chat: hello there"));
	}

	@Test
	void comandosOcultanLoginYMarcanCancelados() throws Exception {
		iniciar(null);
		consola("join Steve", "cmd Steve /spawn", "cmd Steve /login secret", "cancel cmd Steve /home", "cancel cmd Steve /list all");
		// subList(1, 5) skips the Joined line, and the regex strips the time stamps. /login keeps
		// only its name, other commands keep their arguments, and cancelled ones get the suffix.
		assertEquals(Arrays.asList("Command: /spawn", "Command: /login", "Command: /home [CANCELLED]", "Command: /list all [CANCELLED]"),
				Arrays.asList(log("Steve").replaceAll("\\[\\d\\d:\\d\\d:\\d\\d\\] ", "").split("\n")).subList(1, 5));
		config("Config.save_cancelled_events", false);
		consola("cancel cmd Steve /warp");
		// With cancelled events not saved, the cancelled /warp leaves no line.
		assertFalse(log("Steve").contains("/warp"));
	}

	@Test
	void cambioDeMundoSeRegistra() throws Exception {
		iniciar(null);
		consola("join Steve", "world Steve world_nether");
		assertTrue(log("Steve").contains("Changed world from world to world_nether"));
	}

	@Test
	void muerteAManosDeUnJugador() throws Exception {
		iniciar(null);
		// 25 damage is lethal here, so Alex dies with Steve as the killer and both files get a
		// line.
		consola("join Steve", "join Alex", "hit Alex Steve 25");
		assertTrue(log("Steve").contains("Killed Alex"));
		assertTrue(log("Alex").contains("Killed by Steve"));
	}

	@Test
	void muerteNaturalSoloPorLasCausasDeLaLista() throws Exception {
		iniciar(null);
		// "die" deals damage equal to the player's health, so both deaths happen, but only LAVA is
		// in the logged list.
		consola("join Steve", "die Steve LAVA", "die Steve POISON");
		assertTrue(log("Steve").contains("Killed by LAVA"));
		assertFalse(log("Steve").contains("POISON"));
	}

	@Test
	void muertePorEntidadSoloConGolpeLetal() throws Exception {
		iniciar(null);
		// The 5 hit is not lethal, and the cancelled 30 hit never applies damage, so neither logs
		// a death.
		consola("join Steve", "hit Steve ZOMBIE 5", "cancel hit Steve ZOMBIE 30");
		assertFalse(log("Steve").contains("Killed by"));
		consola("hit Steve ZOMBIE 30");
		assertTrue(log("Steve").endsWith("Killed by ZOMBIE at 0 64 0 in world"));
	}

	@Test
	void bloquesDeLaListaConCoordenadasYHerramienta() throws Exception {
		iniciar(null);
		// The block is broken at the player's location while the pickaxe is held. DIRT is not a
		// logged block.
		consola("join Steve", "hold Steve DIAMOND_PICKAXE", "break Steve DIAMOND_ORE", "break Steve DIRT", "cancel break Steve DIAMOND_ORE");
		String log = log("Steve");
		// The trailing newline proves the uncancelled line has no [CANCELLED] suffix.
		assertTrue(log.contains("Broke DIAMOND_ORE at 0 64 0 in world with DIAMOND_PICKAXE\n"));
		assertTrue(log.endsWith("Broke DIAMOND_ORE at 0 64 0 in world with DIAMOND_PICKAXE [CANCELLED]"));
		assertFalse(log.contains("DIRT"));
	}

	@Test
	void soltarObjetoSeRegistra() throws Exception {
		iniciar(null);
		consola("join Steve", "drop Steve DIRT 3");
		assertTrue(log("Steve").contains("Dropped 3 DIRT"));
	}

	@Test
	void permisoDeRegistroDejaFueraAQuienNoLoTiene() throws Exception {
		iniciar(null);
		// Steve joins as op and is logged, while Alex, who has no permission, gets no lines.
		config("Config.save_data_permission.enabled", true);
		consola("join Steve op", "join Alex", "chat Steve hola", "chat Alex hola");
		assertTrue(log("Steve").contains("Chat: hola"));
		assertEquals("", log("Alex"));
	}

	@Test
	void eventoFueraDeLaListaNoSeRetransmite() throws Exception {
		iniciar(null);
		// Only join events are relayed after this change, but chat is still written to the log.
		config("Config.real_time_command_enabled_events", Arrays.asList("join"));
		consola("join Steve", "playeradmin realtime Steve");
		assertEquals("", consola("chat Steve hola"));
		assertTrue(log("Steve").contains("Chat: hola"));
	}

	@Test
	void limpiezaBorraFechasViejasYArchivosVacios() throws Exception {
		// notas is not a date, so the clean-up keeps it next to today's entry.
		escribir("Mixto", "'2000-01-01':\n- antiguo\n'" + hoy + "':\n- reciente\nnotas:\n- nota\n");
		escribir("A", "'2000-01-01':\n- antiguo\n");
		escribir("B", "'2000-01-02':\n- antiguo\n");
		iniciar(null);
		String mixto = archivo("Mixto");
		assertTrue(!mixto.contains("antiguo") && mixto.contains("reciente") && mixto.contains("nota"));
		// A and B had only old dates, so emptying them deletes their files.
		assertFalse(datos("players/A.yml").exists() || datos("players/B.yml").exists());
		consola("playeradmin save");
		// FileConfiguration.save writes even an empty file, so the files staying absent after a
		// save shows their PlayerConfig objects were dropped too.
		assertFalse(datos("players/A.yml").exists() || datos("players/B.yml").exists());
	}

	@Test
	void avisoDeNuevaVersionSoloAOps() throws Exception {
		iniciar(null);
		// With the failing URL the versions match, so even an op's join prints nothing.
		assertEquals("", consola("join Op op"));
		// A new server is needed because the URL is read only in onEnable.
		server.stop();
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", intercambio -> {
			// readLine drops the newline, so the plug-in sees 9.9 as the latest version.
			byte[] respuesta = "9.9\n".getBytes(StandardCharsets.UTF_8);
			intercambio.sendResponseHeaders(200, respuesta.length);
			intercambio.getResponseBody().write(respuesta);
			intercambio.close();
		});
		http.start();
		try {
			iniciar("http://127.0.0.1:" + http.getAddress().getPort() + "/");
			String aviso = consola("join Op op");
			assertTrue(aviso.contains("[to Op] [PlayerAdmin] There is a new version available. (9.9)"));
			assertTrue(aviso.contains("[to Op] You can download it at:"));
			// A player who is not op gets no notice.
			assertEquals("", consola("join Bob"));
			config("Config.new-version-reminder", false);
			// With the reminder turned off, neither the quit nor the op's rejoin prints anything.
			assertEquals("", consola("quit Op", "join Op op"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	void pararGuardaTodo() throws Exception {
		iniciar(null);
		consola("join Steve", "chat Steve adios");
		// The stop line returns false and runs onDisable, whose save puts the unsaved chat line
		// into the file.
		assertFalse(server.console("stop"));
		assertTrue(archivo("Steve").contains("Chat: adios"));
	}
}
