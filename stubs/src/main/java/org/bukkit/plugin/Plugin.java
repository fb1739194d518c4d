// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.plugin;

public interface Plugin {
}
