package com.fentenix.pay.mobile.iapppaysecservice;

import android.widget.CompoundButton;
import android.widget.EditText;

final class SingleInputVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final UserActiveHelper payPage;
    final EditText inputField;

    SingleInputVisibilityListener(UserActiveHelper page, EditText field) {
        payPage = page;
        inputField = field;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 145 shows the password as plain text, 129 masks it
        if (isChecked) {
            inputField.setInputType(145);
        } else {
            inputField.setInputType(129);
        }
    }
}
