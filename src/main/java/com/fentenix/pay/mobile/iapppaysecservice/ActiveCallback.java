/*
 * Handles the server reply to an account activation request for a UserActiveHelper. After the base
 * RequestCallback processing, a zero result code closes the dialog. When the reply also reports
 * active state 1, the value from getActiveDc is decrypted with PayActivity's shared DES key,
 * prefixed with the device identity, and saved through the SessionStore singleton. Either way the
 * static PayActivity flags are updated and the helper is told the outcome.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SessionStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserActiveResponse;

final class ActiveCallback extends RequestCallback {
	final PayDialog dialog;
	final String account;
    final UserActiveHelper helper;

	ActiveCallback(UserActiveHelper helper, Activity activity, int progressMessage,
			PayDialog dialog, String account) {
		super(activity, progressMessage);
		this.helper = helper;
		this.dialog = dialog;
		this.account = account;
	}
	
	@Override
	public final void onResponse(BaseResponse resp) {
		super.onResponse(resp);
		// Non-zero result codes leave the dialog, the stored session and the static flags
		// untouched.
		if (resp.getResultCode() == 0) {
			dialog.dismiss();

			boolean activated = false;
			UserActiveResponse activeResponse = (UserActiveResponse) resp;
			if (activeResponse.getActiveState() == 1) {
				activated = true;
			} else {
				activated = false;
			}

			if (activated) {
				String _dc = DesProxy.decrypt(activeResponse.getActiveDc(),
						PayActivity.desKey);
				if (_dc == null)
					PayLogger.log("UserActiveHelper",
							"userActive()",
							"dec userDC failed, in uaerActive resp");
				String _saveDC;
				// The saved form is identity|value, or identity|extra|value when the extra
				// identity is non-empty; e.g. identity A and extra B give A|B|value.
				if (TextUtils.isEmpty(AccountUtils
						.getExtraIdentity(helper.activity)))
					_saveDC = AccountUtils.getIdentity(helper.activity)
							+ "|" + _dc;
				else
					_saveDC = AccountUtils.getIdentity(helper.activity)
							+ "|"
							+ AccountUtils
									.getExtraIdentity(helper.activity)
							+ "|" + _dc;

				// setDc runs before save so that the new value is the one written out.
				SessionStore.getInstance().setDc(_saveDC);
				SessionStore.getInstance()
						.save(helper.activity);
				PayLogger.info("save dc");
			}
			// userActivated becomes true even when the active state is not 1; only the argument to
			// onStateChanged carries that state.
			PayActivity.userActivated = true;
			PayActivity.lastAccount = account;
			helper.onStateChanged(activated);
		}
	}
}
