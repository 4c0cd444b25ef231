/*
 * Dialog button for the result query: any press cancels the payment by calling onPayFailed on the
 * PayActivity held by its QueryResultCallback, leaving the game no sign value.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

final class QueryFailConfirmListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;

    QueryFailConfirmListener(QueryResultCallback callback) {
        owner = callback;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.owner.onPayFailed();
	}
}
