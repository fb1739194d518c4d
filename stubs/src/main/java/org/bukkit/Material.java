// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit;

public enum Material {
	AIR, DIRT, STONE, COBBLESTONE, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, DIAMOND_PICKAXE, IRON_PICKAXE
}
