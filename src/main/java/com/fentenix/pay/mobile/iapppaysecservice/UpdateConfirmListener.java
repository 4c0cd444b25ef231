/*
 * Positive button of an update prompt: it closes the dialog and hands the response to the owning
 * AuthFlow's startUpdate, with the InitListener's callback, which opens the download page and
 * finishes the pay screen.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UpdateResponse;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    UpdateConfirmListener(InitListener owner, BaseResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The response must be an UpdateResponse, or the cast throws ClassCastException.
        owner.owner.startUpdate((UpdateResponse) response, owner.callback);
    }

    final InitListener owner;
    final BaseResponse response;
}
