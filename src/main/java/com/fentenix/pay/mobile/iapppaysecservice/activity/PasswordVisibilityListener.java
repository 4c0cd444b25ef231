package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final EditText passwordInput;
    final PayActivity owner;

    PasswordVisibilityListener(PayActivity activity, EditText passwordInput1) {
        owner = activity;
        passwordInput = passwordInput1;
    }

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwordInput.setSelection(passwordInput.getText().toString()
					.trim().length());
			passwordInput.requestFocus();
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInput.setSelection(passwordInput.getText().toString()
					.trim().length());
			passwordInput.requestFocus();
		}
	}
}
