/*
 * Validates the typed password before handing it to PayActivity.submitPassword, and dismisses the
 * dialog only when it passes. Checks run on the trimmed text in order: empty shows one message and
 * keeps the field, shorter than six characters shows another and clears the field, and anything
 * else is submitted.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

final class PasswordConfirmListener implements android.view.View.OnClickListener {
	final PayDialog dialog;
	final EditText passwordInput;
    final PayActivity owner;

    PasswordConfirmListener(PayActivity activity, EditText input, PayDialog payDialog) {
        owner = activity;
        passwordInput = input;
        dialog = payDialog;
    }

	public void onClick(View view) {
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			String text = owner.getString(ResourceUtils.getId(
					owner, "string", "pay_password_null"));
			DialogUtils.showMessage(owner, text);
			passwordInput.requestFocus();
		} else if (password.length() < 6) {
			String text = owner.getString(ResourceUtils.getId(
					owner, "string", "pay_password_not_length"));
			DialogUtils.showMessage(owner, text);
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else {
			dialog.dismiss();
            PayActivity.submitPassword(owner, password);
		}
	}
}
