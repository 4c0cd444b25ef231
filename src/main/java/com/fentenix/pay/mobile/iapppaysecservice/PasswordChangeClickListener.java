/*
 * Validates the password and single-payment limit entered in a dialog, then sends a pay-limit
 * request whose reply PasswordChangeCallback handles. Only singleLimit comes from input; limitType
 * and the other limits are fixed at 0. The password is sent encrypted with DesProxy and
 * PayActivity.desKey. An empty or short password clears the field and shows a centred toast
 * instead of sending.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.PayLimitRequest;

final class PasswordChangeClickListener implements View.OnClickListener {
    final UserActiveHelper payPage;
    final EditText limitPwdField;
    final EditText limitField;
    final PayDialog dialog;

    PasswordChangeClickListener(UserActiveHelper page, EditText limitPwdField, EditText limitField, PayDialog payDialog) {
        payPage = page;
        this.limitPwdField = limitPwdField;
        this.limitField = limitField;
        dialog = payDialog;
    }

    @Override
    public final void onClick(View view) {
        PayLimitRequest request = null;
        String password = limitPwdField.getText().toString().trim();
        String limit = limitField.getText().toString().trim();
        // An empty limit field is treated as "0", which gives singleLimit 0.
        if (TextUtils.isEmpty(limit)) {
            limit = "0";
        }
        int message;
        // The password must be at least 6 characters after trimming; for example, " abc123 "
        // passes as "abc123".
        if (!TextUtils.isEmpty(password) && password.length() >= 6) {
            request = new PayLimitRequest();
            request.limitType = 0;
            request.dailyLimit = 0;
            request.monthlyLimit = 0;
            // The limit is entered in whole units and sent times 100, so "20" becomes 2000.
            request.singleLimit = Integer.parseInt(limit) * 100;
            request.totalLimit = 0;
            request.encryptedPassword = DesProxy.encrypt(password, PayActivity.desKey);
            message = ResourceUtils.getId(payPage.activity, "string", "pay_loading_info");
            ServiceManager.getInstance().sendRequest(payPage.activity, request, new PasswordChangeCallback(this, payPage.activity, message));
        } else if (TextUtils.isEmpty(password)) {
            limitPwdField.setText("");
            Toast toast = Toast.makeText(payPage.activity, ResourceUtils.getId(payPage.activity, "string", "pay_password_null"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (password.length() < 6) {
            limitPwdField.setText("");
            Toast toast = Toast.makeText(payPage.activity, ResourceUtils.getId(payPage.activity, "string", "pay_password_not_length"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
