/*
 * Retry button of a query timeout: it refills retryCount to QUERY_RETRIES and sends handler
 * message 2, starting a new query round with the request still held in handler.request.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

final class TimeoutConfirmListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;

    TimeoutConfirmListener(QueryResultCallback callback) {
        owner = callback;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.owner.retryCount = PayActivity.QUERY_RETRIES;
		owner.owner.handler.sendEmptyMessage(2);
	}
}
