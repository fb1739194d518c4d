/*
 * Pairs a command sender with the name of the player whose real-time messages it receives. Comando
 * creates one per toggle and looks it up by sender through the plugin.
 */
package pa.danipro2010_yt;

import org.bukkit.command.CommandSender;

public class RealTime {
private CommandSender sender;
private String jugador;

public RealTime(CommandSender sender, String jugador){
	this.sender=sender;
	this.jugador=jugador;
}

public CommandSender getSender() {
	return sender;
}

public void setSender(CommandSender sender) {
	this.sender = sender;
}

public String getJugador() {
	return jugador;
}

public void setJugador(String jugador) {
	this.jugador = jugador;
}

}
