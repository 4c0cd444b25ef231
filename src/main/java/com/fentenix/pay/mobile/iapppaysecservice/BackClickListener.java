/*
 * Click listener that closes the PayDialog it was built with; a click on any view it is set on
 * just dismisses that dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;

final class BackClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    final UserActiveHelper owner;
    final PayDialog dialog;

    BackClickListener(UserActiveHelper owner, PayDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
