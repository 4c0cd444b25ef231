/*
 * Base for the activity's request handler: callers fill request, progressMessage and showError and
 * then send it a message. It is bound to the main looper, so its messages run on the UI thread
 * whichever thread posts them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.pay.mobile.protocol.request.BaseRequest;

/** Sends the request it holds when it gets the message for it. */
public class RequestHandler extends Handler {
	public BaseRequest request;
	/** The id of the progress message shown while the request runs. */
	public int progressMessage;
	public boolean showError;

	public RequestHandler() {
		super(Looper.getMainLooper());
	}
}
