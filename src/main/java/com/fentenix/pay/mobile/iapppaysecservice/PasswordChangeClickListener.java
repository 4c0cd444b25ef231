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
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final PayDialog dialog;

    PasswordChangeClickListener(UserActiveHelper page, EditText field, EditText field2, PayDialog payDialog) {
        payPage = page;
        oldPasswordField = field;
        newPasswordField = field2;
        dialog = payDialog;
    }

    @Override
    public final void onClick(View view) {
        PayLimitRequest request = null;
        String oldPassword = oldPasswordField.getText().toString().trim();
        String newPassword = newPasswordField.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            newPassword = "0";
        }
        int isFailed;
        if (!TextUtils.isEmpty(oldPassword) && oldPassword.length() >= 6) {
            request = new PayLimitRequest();
            request.limitType = 0;
            request.dailyLimit = 0;
            request.monthlyLimit = 0;
            request.singleLimit = Integer.parseInt(newPassword) * 100;
            request.totalLimit = 0;
            request.encryptedPassword = DesProxy.encrypt(oldPassword, PayActivity.desKey);
            isFailed = ResourceUtils.getId(payPage.activity, "string", "pay_loading_info");
            ServiceManager.getInstance().sendRequest(payPage.activity, request, new PasswordChangeCallback(this, payPage.activity, isFailed));
        } else if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordField.setText("");
            Toast toast = Toast.makeText(payPage.activity, ResourceUtils.getId(payPage.activity, "string", "pay_password_null"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (oldPassword.length() < 6) {
            oldPasswordField.setText("");
            Toast toast = Toast.makeText(payPage.activity, ResourceUtils.getId(payPage.activity, "string", "pay_password_not_length"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
