/*
 * Dismisses the PayDialog it was built with when the bound view is tapped, and does nothing else.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class DismissDialogListener implements View.OnClickListener {
    final ChargeFragment handler;
    final PayDialog dialog;

    DismissDialogListener(ChargeFragment chargeFragment, PayDialog dialog) {
        handler = chargeFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
