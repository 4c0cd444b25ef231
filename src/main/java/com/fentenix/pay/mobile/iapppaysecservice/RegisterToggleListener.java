/*
 * Reconfigures the shared account form for registration, choosing the layout from
 * PayActivity.userActivated. An activated user gets the register panel with cleared account and
 * password fields and an unchecked remember box. Otherwise the activate panel is shown with its
 * checkbox unchecked and its name and code fields cleared. Both paths then set a fixed submit
 * caption and hide the login panel.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

final class RegisterToggleListener implements View.OnClickListener {
	final EditText accountInput;
	final CheckBox activateCheckBox;
	final View activatePanel;
	final CheckBox rememberCheckBox;
	final View registerPanel;
	final EditText passwordInput;
	final Button submitButton;
	final View loginPanel;
	final EditText nameInput;
	final EditText codeInput;
	final UserActiveHelper helper;

	RegisterToggleListener(UserActiveHelper uah, View registerPanel1,
			EditText accountInput1, EditText passwordInput1,
			CheckBox rememberCheckbox1, CheckBox activateCheckboxView,
			View activatePanel1, EditText nameInput1, EditText codeInput1,
			Button submitButton1, View loginPanel1) {
		helper = uah;
		registerPanel = registerPanel1;
		accountInput = accountInput1;
		passwordInput = passwordInput1;
		rememberCheckBox = rememberCheckbox1;
		activateCheckBox = activateCheckboxView;
		activatePanel = activatePanel1;
		nameInput = nameInput1;
		codeInput = codeInput1;
		submitButton = submitButton1;
		loginPanel = loginPanel1;
	}

	public void onClick(View v) {
		if (PayActivity.userActivated) {
			registerPanel.setVisibility(View.VISIBLE);
			accountInput.setText("");
			passwordInput.setText("");
			rememberCheckBox.setChecked(false);
		} else {
			activateCheckBox.setChecked(false);
			activatePanel.setVisibility(View.VISIBLE);
			// Mode 0 pairs with mode 1 from ActivateClickListener; both listeners overwrite the
			// same helper fields, so the last one clicked wins.
			helper.mode = 0;
			helper.progressMessage = (ResourceUtils.getId(helper.activity,
					"string", "pay_active_reging"));
			nameInput.setText("");
			codeInput.setText("");
		}

		submitButton.setText("确定");
		loginPanel.setVisibility(View.GONE);
	}
}
