package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

final class RetryTimeoutConfirmListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;

    RetryTimeoutConfirmListener(QueryResultCallback callback) {
        owner = callback;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.owner.retryCount = PayActivity.QUERY_RETRIES;
		owner.owner.handler.sendEmptyMessage(2);
	}
}
