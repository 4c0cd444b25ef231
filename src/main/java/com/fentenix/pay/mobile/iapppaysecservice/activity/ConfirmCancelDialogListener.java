/*
 * Dialog button handler that reports statistics event 303. It then builds a ResetPasswordCallback
 * tied to this listener and its owner and calls showActiveUi on it; later state changes come back
 * through that callback's onStateChanged.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

import com.fentenix.pay.stat.StatisticsTracker;

final class ConfirmCancelDialogListener implements DialogInterface.OnClickListener {
    final PayActivity owner;

    ConfirmCancelDialogListener(PayActivity activity) {
        owner = activity;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		StatisticsTracker.getInstance(owner).report(303);
        new ResetPasswordCallback(this, owner).showActiveUi();
	}
}
