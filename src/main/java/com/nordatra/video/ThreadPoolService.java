package com.nordatra.video;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's blocking calls and loops. Loops such as the audio and smart-link
 * ones run until a flag ends them, so the pool grows with them instead of queueing behind them.
 */
public class ThreadPoolService {
	private static final ThreadPoolService service = new ThreadPoolService();
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "ThreadPoolService");
		t.setDaemon(true);
		return t;
	});

	public static ThreadPoolService instance() {
		return service;
	}

	public void sumbit(Runnable task) {
		executor.submit(task);
	}
}
