/*
 * Dismisses the given PayDialog, then calls PayActivity.submitPassword with an empty string, where
 * PasswordConfirmListener would pass the typed and validated password instead.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class ClearPasswordListener implements android.view.View.OnClickListener {
	final PayDialog dialog;
    final PayActivity owner;

    ClearPasswordListener(PayActivity activity, PayDialog payDialog) {
        owner = activity;
        dialog = payDialog;
    }

	public void onClick(View view) {
        dialog.dismiss();
        PayActivity.submitPassword(owner, "");
    }
}
