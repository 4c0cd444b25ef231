/*
 * Switches one password field between visible and masked text when a compound button changes. In
 * both cases it then moves the cursor and requests focus for the field.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.InputType;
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
        if (isChecked) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The selection index is the trimmed length, so leading or trailing spaces leave the
            // cursor short of the end; for example, "ab  " puts the cursor at 2.
            passwordField.setSelection(passwordField.getText().toString().trim().length());
            passwordField.requestFocus();
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.setSelection(passwordField.getText().toString().trim().length());
            passwordField.requestFocus();
        }
    }
}
