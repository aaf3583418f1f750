// Stand-in for Bukkit's scheduler: runs asynchronous tasks one after another on a worker thread.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	/**
	 * Unlike Bukkit's pool, tasks run one at a time.
	 */
	private final ExecutorService async = Executors.newSingleThreadExecutor();

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		async.execute(task);
	}

	/** Lets the tasks already given finish, as the server does when it stops. */
	public void shutdown() throws InterruptedException {
		async.shutdown();
		async.awaitTermination(1, TimeUnit.MINUTES);
	}

}
