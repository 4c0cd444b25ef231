/*
 * Handles the reply to a payment login by branching on the result code. Zero calls onPaySuccess,
 * codes 211 and 100 reopen the password dialog with their own fallback text, and every other code
 * calls onPayFailed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class PayLoginCallback extends RequestCallback {
    final PayActivity owner;

    PayLoginCallback(PayActivity owner, Activity activity, int progressMessage) {
        super(activity, progressMessage);
        this.owner = owner;
    }
	
	@Override
	public final void onResponse(BaseResponse resp) {
        super.onResponse(resp);
        // A null response is treated as code -1, so the later branches can compare codes without
        // touching it; -1 matches none of them and ends at onPayFailed.
        int errorCode = (resp != null) ? resp.getResultCode() : -1;
        if ((resp != null) && (errorCode == 0)) {
            owner.onPaySuccess();
        } else if (errorCode == 211) {
            // The local fallback text appears only when the server sent no message; in both cases
            // the password dialog is shown again.
            if (TextUtils.isEmpty(resp.getResultMessage())) {
                String text = owner.getResources()
                        .getString(
                                ResourceUtils.getId(owner,
                                        "string",
                                        "pay_input_loginpwd"));
                DialogUtils.showMessage(owner, text);
            }
            PayActivity.showPasswordDialog(owner);
        } else if (errorCode == 100) {
            if (TextUtils.isEmpty(resp.getResultMessage())) {
                String text = owner.getResources().getString(
                        ResourceUtils.getId(owner, "string",
                                "pay_input_loginpwd_error"));
                DialogUtils.showMessage(owner, text);
            }
            PayActivity.showPasswordDialog(owner);
        } else {
            owner.onPayFailed();
        }
    }
}
