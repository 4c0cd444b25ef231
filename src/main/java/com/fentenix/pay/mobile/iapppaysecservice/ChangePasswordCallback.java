/*
 * Handles the server reply to a password-change request sent by ChangePasswordClickListener. After
 * the base callback runs, a zero result code dismisses the listener's dialog, shows a success
 * toast and tells the owning UserActiveHelper about the change; any other code shows a failure
 * toast and leaves the dialog open.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class ChangePasswordCallback extends RequestCallback {
    @Override
    public final void onResponse(BaseResponse baseResponse) {
        // Base handling runs before the result code is inspected.
        super.onResponse(baseResponse);
        if (baseResponse.getResultCode() == 0) {
            parent.dialog.dismiss();
            Toast.makeText(parent.owner.activity, ResourceUtils.getId(parent.owner.activity, "string", "pay_account_pwd_modify_succ"), Toast.LENGTH_SHORT).show();
            // The owner is notified with false only on success, after the dialog is gone.
            parent.owner.onStateChanged(false);
            return;
        } else {
            Toast.makeText(parent.owner.activity, ResourceUtils.getId(parent.owner.activity, "string", "pay_account_pwd_modify_fail"), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    final ChangePasswordClickListener parent;

    ChangePasswordCallback(ChangePasswordClickListener listener, Activity activity, int message) {
        super(activity, message);
        parent = listener;
    }
}
