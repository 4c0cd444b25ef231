/*
 * Switches the shared account form from its register layout to its activate layout when clicked.
 * It hides the register panel, shows the activate panel, clears the remember box and both text
 * fields, and sets a fixed submit caption.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

final class ActivateClickListener implements View.OnClickListener {
	final EditText accountInput;
	final CheckBox rememberCheckBox;
	final View activatePanel;
	final View registerPanel;
	final EditText passwordInput;
	final Button submitButton;
    final UserActiveHelper helper;

	ActivateClickListener(UserActiveHelper uah, View registerPanel1,
			View activatePanel1, CheckBox rememberCheckBox1,
			Button submitButton1, EditText accountInput1,
			EditText passwordInput1) {
		helper = uah;
		registerPanel = registerPanel1;
		activatePanel = activatePanel1;
		rememberCheckBox = rememberCheckBox1;
		submitButton = submitButton1;
		accountInput = accountInput1;
		passwordInput = passwordInput1;
	}

	public void onClick(View v) {
		registerPanel.setVisibility(View.GONE);
		activatePanel.setVisibility(View.VISIBLE);
		rememberCheckBox.setChecked(false);
		// Mode 1 and the matching progress string id are written onto the shared UserActiveHelper,
		// because this listener keeps no state of its own; RegisterToggleListener overwrites the
		// same two fields.
		helper.mode = 1;
		helper.progressMessage = (ResourceUtils.getId(helper.activity,
				"string", "pay_active_activing"));
		submitButton.setText("登录");
		accountInput.setText("");
		passwordInput.setText("");
	}
}
