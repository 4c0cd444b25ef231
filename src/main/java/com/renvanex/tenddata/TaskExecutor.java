/*
 * One looper thread, started when the class loads, runs posted tasks in posting order; the static
 * handler is shared by all callers.
 */
package com.renvanex.tenddata;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs TCAgent's tasks one after another on a thread of its own, off the caller's thread.
 */
final class TaskExecutor {

	static final Handler handler;

	static {
		HandlerThread thread = new HandlerThread("TCAgent.tasks");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	static void execute(Runnable task) {
		// Returns at once; the task runs later on that thread.
		handler.post(task);
	}
}
