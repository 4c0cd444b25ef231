/*
 * Toggles the password field between visible and masked text whenever the checkbox changes, then
 * puts the cursor back in the field and gives it focus.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final EditText passwordInput;
    final PayActivity owner;

    PasswordVisibilityListener(PayActivity activity, EditText input) {
        owner = activity;
        passwordInput = input;
    }

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// The cursor goes to the trimmed length, which falls short of the true end whenever
			// the text has leading or trailing spaces.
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
