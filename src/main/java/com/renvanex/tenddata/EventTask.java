/*
 * Captures an event's id, label and creation time in a payload and, when run, posts it as message
 * 3 to the dispatcher's thread. The time is taken in the constructor, so time spent waiting in a
 * queue does not change it.
 */
package com.renvanex.tenddata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Hands an event, timed when it is made, to the dispatcher (message 3).
 */
class EventTask implements Runnable {

	/**
	 * Package-visible so subclasses such as MapEventTask can fill more fields before run.
	 */
	final MessagePayload payload = new MessagePayload();

	EventTask(Context context, String eventId, String eventLabel) {
		payload.eventId = eventId;
		payload.eventLabel = eventLabel;
		payload.eventTime = System.currentTimeMillis();
	}

	@Override
	public void run() {
		Handler handler = EventDispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 3, payload));
	}
}
