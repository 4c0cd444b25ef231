/*
 * Dialog button that ends the payment as cancelled, whichever button is pressed, by calling
 * onPayFailed on the PayActivity held by its QueryResultCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

final class OvertimeConfirmListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;

    OvertimeConfirmListener(QueryResultCallback callback) {
        owner = callback;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.owner.onPayFailed();
	}
}
