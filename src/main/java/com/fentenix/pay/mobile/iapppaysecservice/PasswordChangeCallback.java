/*
 * Handles the reply to the pay-limit request that PasswordChangeClickListener sends. On success it
 * dismisses that listener's dialog and shows a centred success toast. Result code 100 clears the
 * password field; a generic failure dialog follows only if the server gave no message. Any other
 * outcome, including a null response, shows a network failure dialog only when there is no server
 * message.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class PasswordChangeCallback extends RequestCallback {
    final PasswordChangeClickListener owner;

    PasswordChangeCallback(PasswordChangeClickListener listener, Activity activity, int message) {
        super(activity, message);
        owner = listener;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        if (baseResponse != null && baseResponse.getResultCode() == 0) {
            owner.dialog.dismiss();
            Toast toast = Toast.makeText(owner.payPage.activity, ResourceUtils.getId(owner.payPage.activity, "string", "pay_account_modify_succ"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (baseResponse != null && baseResponse.getResultCode() == 100) {
            owner.limitPwdField.setText("");
            if (TextUtils.isEmpty(baseResponse.getResultMessage())) {
                String info = owner.payPage.activity.getResources().getString(ResourceUtils.getId(owner.payPage.activity, "string", "pay_account_modify_fail"));
                DialogUtils.showMessage(owner.payPage.activity, info);
            }
        } else if (baseResponse == null || TextUtils.isEmpty(baseResponse.getResultMessage())) {
            String info = owner.payPage.activity.getResources().getString(ResourceUtils.getId(owner.payPage.activity, "string", "pay_network_fail"));
            DialogUtils.showMessage(owner.payPage.activity, info);
        }
    }
}
