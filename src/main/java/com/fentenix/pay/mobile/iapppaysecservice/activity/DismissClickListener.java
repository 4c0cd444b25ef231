/*
 * Click handler that dismisses its PayDialog and does nothing else, matching CloseDialogListener's
 * behaviour.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class DismissClickListener implements View.OnClickListener {
	final PayDialog dialog;
    final PayActivity owner;

    DismissClickListener(PayActivity activity, PayDialog payDialog) {
        owner = activity;
        dialog = payDialog;
    }

	public void onClick(View v) {
		dialog.dismiss();
	}
}
