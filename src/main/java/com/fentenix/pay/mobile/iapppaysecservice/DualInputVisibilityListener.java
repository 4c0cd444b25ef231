package com.fentenix.pay.mobile.iapppaysecservice;

import android.widget.CompoundButton;
import android.widget.EditText;

final class DualInputVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final UserActiveHelper payPage;
    final EditText firstInputField;
    final EditText secondInputField;

    DualInputVisibilityListener(UserActiveHelper page, EditText field, EditText field2) {
        payPage = page;
        firstInputField = field;
        secondInputField = field2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 145 shows the password as plain text, 129 masks it
        if (isChecked) {
            firstInputField.setInputType(145);
            secondInputField.setInputType(145);
        } else {
            firstInputField.setInputType(129);
            secondInputField.setInputType(129);
        }
    }
}
