/*
 * Switches two text fields together between visible and masked password input as a compound button
 * is checked or unchecked. After each change both fields share the same state.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class DualInputVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final UserActiveHelper payPage;
    final EditText firstInputField;
    final EditText secondInputField;

    DualInputVisibilityListener(UserActiveHelper page, EditText firstInputField, EditText secondInputField) {
        payPage = page;
        this.firstInputField = firstInputField;
        this.secondInputField = secondInputField;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Setting the input type replaces the whole flag set, so TYPE_CLASS_TEXT is included in
        // both branches. Unlike PasswordVisibilityListener, this listener leaves cursor position
        // and focus untouched.
        if (isChecked) {
            firstInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            secondInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            firstInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            secondInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
