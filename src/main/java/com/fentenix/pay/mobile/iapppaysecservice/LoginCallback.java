/*
 * Processes the response to a login request made through a UserActiveHelper. On a non-null
 * zero-result response it closes the dialog and decrypts the auth value with PayActivity's DES
 * key. It stores that value in SessionStore in the same identity-prefixed form used for
 * activation. It then copies the active flag, next account and timeout into PayActivity and
 * reports success with onStateChanged(true).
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
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

final class LoginCallback extends RequestCallback {
	final PayDialog dialog;
	final UserActiveHelper helper;

	LoginCallback(UserActiveHelper helper, Activity activity, int progressMessage,
			PayDialog dialog) {
		super(activity, progressMessage);
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		super.onResponse(response);
		// A null or non-zero response skips everything below, so the stored session and the static
		// state stay as they were.
		if ((response != null) && (response.getResultCode() == 0)) {
			dialog.dismiss();
			UserAuthResponse resp = (UserAuthResponse) response;
			String _dc = DesProxy.decrypt(resp.getAuthDc(), PayActivity.desKey);
			if (_dc == null) {
				PayLogger.log("UserActiveHelper",
						"userLogin()", "dec userDC failed, in uaerAuth resp");
			}
			String _saveDC;
			if (TextUtils.isEmpty(AccountUtils.getExtraIdentity(helper.activity))) {
				_saveDC = AccountUtils.getIdentity(helper.activity) + "|" + _dc;
			} else {
				_saveDC = AccountUtils.getIdentity(helper.activity)
						+ "|"
						+ AccountUtils.getExtraIdentity(helper.activity)
						+ "|" + _dc;
			}
			SessionStore.getInstance().setDc(_saveDC);
			SessionStore.getInstance().save(helper.activity);
			PayLogger.info("save dc");
			// userActivated is only ever raised here, never cleared, so a flag other than 1 keeps
			// the earlier value.
			if (resp.activeFlag == 1) {
				PayActivity.userActivated = true;
			}

			// A null or empty nextAccount keeps the previous lastAccount.
			if ((resp.nextAccount != null) && !resp.nextAccount.equals("")) {
				PayActivity.lastAccount = resp.nextAccount;
			}

			// A negative timeout leaves the activity's current timeout; zero and above are
			// applied.
			if (resp.timeout >= 0) {
				helper.activity.setTimeout(resp.timeout);
			}

			helper.onStateChanged(true);
		}
	}
}
