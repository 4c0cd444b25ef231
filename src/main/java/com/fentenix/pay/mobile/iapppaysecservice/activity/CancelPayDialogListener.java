/*
 * Dialog button handler that reports statistics event 304 for the owning PayActivity before
 * cancelling the dialog, so the report goes out even though the dialog closes.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.content.DialogInterface;

import com.fentenix.pay.stat.StatisticsTracker;

final class CancelPayDialogListener implements DialogInterface.OnClickListener {
    final PayActivity owner;

    CancelPayDialogListener(PayActivity activity) {
        owner = activity;
    }

	public void onClick(DialogInterface dialog, int whichButton) {
		StatisticsTracker.getInstance(owner).report(304);
		dialog.cancel();
	}
}
