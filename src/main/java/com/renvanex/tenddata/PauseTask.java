/*
 * Runnable that posts the paused activity as message 2 to the dispatcher's thread; the activity is
 * held until then.
 */
package com.renvanex.tenddata;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Hands an activity's pause to the dispatcher (message 2).
 */
final class PauseTask implements Runnable {

	private final Activity activity;

	PauseTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Handler handler = EventDispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 2, activity));
	}
}
