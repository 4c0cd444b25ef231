package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

final class RetryTimeoutCancelListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;

    RetryTimeoutCancelListener(QueryResultCallback callback) {
        owner = callback;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.dismissProgress();
		owner.owner.onPayFailed();
	}
}
