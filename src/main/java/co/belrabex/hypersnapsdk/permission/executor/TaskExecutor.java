/*
 * Provides a lazily created, process-wide thread pool that runs submitted tasks and returns their
 * Futures.
 */
package co.belrabex.hypersnapsdk.permission.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static volatile TaskExecutor instance;

	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

	private ThreadPoolExecutor executor;

	private TaskExecutor() {
		// With the unbounded LinkedBlockingQueue, tasks beyond the 3 core threads wait in the
		// queue instead of starting extra threads.
		executor = new ThreadPoolExecutor(3, 5, 120, keepAliveUnit, workQueue);
	}

	/**
	 * Synchronized, so concurrent first calls still create only one pool.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public Future<?> submitTask(Runnable task) {
		return executor.submit(task);
	}

}
