/*
 * Maps message codes to PayActivity calls, using the request, progressMessage and showError fields
 * inherited from RequestHandler. Code 1 runs remote pricing, code 2 queries the pay result, and
 * other codes are ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;

final class PayActivityHandler extends RequestHandler {
	final PayActivity owner;

	PayActivityHandler(PayActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// request must already hold a PricingRequest for code 1 and a QueryRequest for code 2,
			// or the cast throws ClassCastException.
			PayActivity.remotePricing(owner, (PricingRequest) request, progressMessage,
					showError);
			break;

		case 2:
			PayActivity.queryPayResult(owner, (QueryRequest) request, progressMessage,
					showError);
			break;

		default:
			break;
		}
	}
}
