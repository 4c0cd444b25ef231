package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class DismissClickListener implements View.OnClickListener {
	final PayDialog dialog;
    final PayActivity owner;

    DismissClickListener(PayActivity activity, PayDialog dialog1) {
        owner = activity;
        dialog = dialog1;
    }

	public void onClick(View v) {
		dialog.dismiss();
	}
}
