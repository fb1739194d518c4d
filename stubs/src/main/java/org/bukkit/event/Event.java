// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
// Every event here can come already cancelled, as another plug-in would leave it.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
