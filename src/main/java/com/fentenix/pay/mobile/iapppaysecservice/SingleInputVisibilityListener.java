/*
 * Switches one text field between visible and masked password input as a compound button is
 * checked or unchecked. Unlike PasswordVisibilityListener, it leaves the cursor and focus as they
 * are.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.InputType;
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
        if (isChecked) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
