package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DcStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.UserCache;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

final class LoginCallback extends RequestCallback {
	final PayDialog dialog;
	final UserActiveHelper helper;

	LoginCallback(UserActiveHelper uah, Activity activity, int requestType,
			PayDialog dialog) {
		super(activity, requestType);
		helper = uah;
		this.dialog = dialog;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		super.onResponse(response);
		if ((response != null) && (response.getResultCode() == 0)) {
			dialog.dismiss();
			UserAuthResponse resp = (UserAuthResponse) response;
			String _dc = DesProxy.decrypt(resp.getAuthDc(), PayActivity.DES_KEY);
			if (_dc == null) {
				PayLogger.log("UserActiveHelper",
						"userLogin()", "dec userDC failed, in uaerAuth resp");
			}
			String _saveDC;
			if (TextUtils.isEmpty(UserCache.getSecondaryId(helper.activity))) {
				_saveDC = UserCache.getPrimaryId(helper.activity) + "|" + _dc;
			} else {
				_saveDC = UserCache.getPrimaryId(helper.activity)
						+ "|"
						+ UserCache.getSecondaryId(helper.activity)
						+ "|" + _dc;
			}
			DcStore.getInstance().setDc(_saveDC);
			DcStore.getInstance().save(helper.activity);
			PayLogger.info("save dc");
			if (resp.activeFlag == 1) {
				PayActivity.userActivated = true;
			}

			if ((resp.nextAccount != null) && !resp.nextAccount.equals("")) {
				PayActivity.lastAccount = resp.nextAccount;
			}

			if (resp.delay >= 0) {
				helper.activity.setDelay(resp.delay);
			}

			helper.onStateChanged(true);
		}
	}
}
