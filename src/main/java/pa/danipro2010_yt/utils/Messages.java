/*
 * Fills log message templates by plain text replacement. setGlobalVariables inserts the player's
 * name, coordinates and world, and setBlockBreakVariables inserts the block's coordinates, world
 * and material, plus the material of the item in the player's hand.
 */
package pa.danipro2010_yt.utils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Messages {
	public static String setGlobalVariables(String logMessage,Player player){
		// These are block coordinates, so a player standing at x 12.7 fills %player_x% with 12.
		logMessage = logMessage.replace("%player%", player.getName()).replace("%player_x%", (player.getLocation().getBlockX()+"")).replace("%player_y%", 
				(player.getLocation().getBlockY()+"")).replace("%player_z%", (player.getLocation().getBlockZ()+"")).replace("%player_world%", 
						(player.getWorld().getName()));
		return logMessage;
	}
	public static String setBlockBreakVariables(String logMessage,Block block,Player player){
		logMessage = logMessage.replace("%block_x%", (block.getLocation().getBlockX()+"")).replace("%block_y%", 
				(block.getLocation().getBlockY()+"")).replace("%block_z%", (block.getLocation().getBlockZ()+"")).replace("%block_world%", 
						(block.getWorld().getName())).replace("%block%",block.getType().name()).replace("%item%", player.getItemInHand().getType().name());
		
		return logMessage;
	}
	

}
