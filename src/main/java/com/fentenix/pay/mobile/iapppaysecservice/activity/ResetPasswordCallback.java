/*
 * UserActiveHelper subclass created by ConfirmCancelDialogListener, which reaches its PayActivity
 * through that listener's owner. An activated result calls PayActivity.onActivated. Otherwise it
 * shows the auth panel, hides the reset panel, shows both buttons, marks the pay panel visible and
 * refreshes the auth panel.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.UserActiveHelper;

final class ResetPasswordCallback extends UserActiveHelper {
    final ConfirmCancelDialogListener parent;

    ResetPasswordCallback(ConfirmCancelDialogListener dialogListener, PayActivity activity) {
        super(activity, false);
        parent = dialogListener;
    }

	@Override
	public final void onStateChanged(boolean activated) {
		if (activated) {
            PayActivity.onActivated(parent.owner, true);
		} else {
            parent.owner.payPanelVisible = true;
            parent.owner.authPanel.setVisibility(View.VISIBLE);
            parent.owner.resetPanel.setVisibility(View.GONE);
            parent.owner.cancelButton.setVisibility(View.VISIBLE);
            parent.owner.confirmButton.setVisibility(View.VISIBLE);
            PayActivity.refreshAuthPanel(parent.owner);
        }
    }
}
