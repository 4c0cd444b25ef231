/*
 * Dialog button handler for an update prompt. When both a callback and a response exist, update
 * true hands the response to owner.startUpdate and update false passes it straight to
 * callback.onResult. The dialog is dismissed in every case, even when either value is null.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.DialogInterface;

import com.fentenix.pay.mobile.protocol.response.UpdateResponse;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    UpdateDialogClickListener(AuthFlow owner, AuthFlow.Callback callback, UpdateResponse response, boolean update) {
        this.owner = owner;
        this.callback = callback;
        this.result = response;
        this.update = update;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null && result != null) {
            if (update) {
                owner.startUpdate(result, callback);
            } else callback.onResult(result);
        }
        dialog.dismiss();
    }

    final AuthFlow owner;
    final AuthFlow.Callback callback;
    final UpdateResponse result;
    final boolean update;
}
