/*
 * Cancel button of a query timeout prompt: it first closes the shared progress dialog, which
 * cannot be cancelled by the user, then ends the pay screen as cancelled.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

final class TimeoutCancelListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;

    TimeoutCancelListener(QueryResultCallback callback) {
        owner = callback;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.dismissProgress();
		owner.owner.onPayFailed();
	}
}
