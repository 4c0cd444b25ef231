/*
 * Callback pair through which ServiceManager.sendRequest reports that a request has started and
 * hands over its filled response.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/** Told by ServiceManager, on the UI thread, when a request starts and when its answer comes. */
public interface ResponseListener {
	void onStart();

	void onResponse(BaseResponse response);
}
