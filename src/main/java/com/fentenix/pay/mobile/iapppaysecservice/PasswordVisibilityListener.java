package com.fentenix.pay.mobile.iapppaysecservice;

import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final UserActiveHelper payPage;
    final EditText passwordField;

    PasswordVisibilityListener(UserActiveHelper page, EditText field) {
        payPage = page;
        passwordField = field;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 145 shows the password as plain text, 129 masks it
        if (isChecked) {
            passwordField.setInputType(145);
            passwordField.setSelection(passwordField.getText().toString().trim().length());
            passwordField.requestFocus();
        } else {
            passwordField.setInputType(129);
            passwordField.setSelection(passwordField.getText().toString().trim().length());
            passwordField.requestFocus();
        }
    }
}
