// Stand-in for the Bukkit API (no registry serves it): tasks handed over from any thread, run later on the server's main thread.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	/** Queues the task (from any thread) for the main thread's next tick. */
	public void runTask(Plugin plugin, Runnable task) {
		// Ignores plugin; Bukkit rejects null or disabled ones.
		tasks.add(task);
	}

	/** Host side, on the main thread: a tick runs the queued tasks in order; a task's exception is reported and the next one runs. */
	public void runTasks() {
		Runnable task;
		while ((task = tasks.poll()) != null) {
			try {
				task.run();
			} catch (RuntimeException e) {
				System.out.println("A task generated an exception");
				e.printStackTrace(System.out);
			}
		}
	}
}
