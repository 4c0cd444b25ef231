/*
 * Forwards a tap on a dialog button to the fragment's startGameCardCharge. It passes along the
 * PayDialog that the listener was built with.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class DialogButtonListener implements View.OnClickListener {
    final ChargeFragment handler;
    final PayDialog dialog;

    DialogButtonListener(ChargeFragment chargeFragment, PayDialog dialog) {
        handler = chargeFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        handler.startGameCardCharge(dialog);
    }
}
