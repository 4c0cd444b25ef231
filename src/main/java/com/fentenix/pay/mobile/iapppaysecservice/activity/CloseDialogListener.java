/*
 * Click handler that only dismisses its PayDialog, with no request, report or password step,
 * unlike ClearPasswordListener and PasswordConfirmListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class CloseDialogListener implements android.view.View.OnClickListener {
	final PayDialog dialog;
    final PayActivity owner;

    CloseDialogListener(PayActivity activity, PayDialog payDialog) {
        owner = activity;
        dialog = payDialog;
    }

	public void onClick(View view) {
		dialog.dismiss();
	}
}
