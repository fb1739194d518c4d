// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
// Asynchronous tasks run on threads of their own; repeating ones on the main thread, by ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Thread> running = new ArrayList<>();
	private final List<Task> repeating = new ArrayList<>();
	private long tick;

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public synchronized void runTaskAsynchronously(Plugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		running.add(thread);
		thread.start();
	}

	/** Returns the task's id; a delay of 0 runs it on the next tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		repeating.add(new Task(task, tick + delay, period));
		return repeating.size();
	}

	/** Runs one tick: every repeating task that is due. */
	public void tick() {
		for (Task task : new ArrayList<>(repeating)) {
			if (task.next <= tick) {
				task.next += task.period;
				task.runnable.run();
			}
		}
		tick++;
	}

	/** Waits until every asynchronous task has ended. */
	public void await() throws InterruptedException {
		while (true) {
			Thread thread;
			synchronized (this) {
				if (running.isEmpty()) {
					return;
				}
				thread = running.remove(0);
			}
			thread.join();
		}
	}
}
