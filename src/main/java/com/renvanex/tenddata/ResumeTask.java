/*
 * Runnable that posts the resumed activity as message 1 to the dispatcher's thread, holding the
 * activity until that happens.
 */
package com.renvanex.tenddata;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Hands an activity's resume to the dispatcher (message 1).
 */
final class ResumeTask implements Runnable {

	private final Activity activity;

	ResumeTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Handler handler = EventDispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 1, activity));
	}
}
