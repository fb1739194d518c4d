// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, DROPPED_ITEM, ZOMBIE, SKELETON, CREEPER, SPIDER
}
