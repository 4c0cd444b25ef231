/*
 * Handles the pricing reply for PayActivity and decides whether payment is needed. On success it
 * stores the response on the owner and saves the decrypted n and e values into appPrefs. An empty
 * payInfo means no charge: the charge id, sequence and time are cached per user and app, and the
 * owner either shows dialog 1001 or returns RESULT_OK. A non-empty one marks that user and app in
 * payPrefs, optionally starts auto pay and builds the pay panel. Failures reach onPayFailed only
 * when showError is set.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.stat.StatisticsTracker;

final class PricingCallback extends RequestCallback {
	final boolean showError;
    final PayActivity owner;

    PricingCallback(PayActivity owner, Activity activity, int progressMessage,
                    boolean showError) {
        super(activity, progressMessage);
        this.owner = owner;
        this.showError = showError;
    }
	
	@Override
	public final void onResponse(BaseResponse resp) {
		super.onResponse(resp);
		if ((resp != null) && (resp.getResultCode() == 0)) {
			PayLogger.log("PayActivity", "remotePricing()",
					"pricing SUCCESS");
			owner.pricingResponse = (PricingResponse) resp;

			String payInfo = owner.pricingResponse.getPayInfo();
			String n = owner.pricingResponse.getRespKey();
			String e = owner.pricingResponse.getModKey();
			// Each key is decrypted and saved only when the response carries it, so an empty value
			// leaves whatever was stored before.
			if (!TextUtils.isEmpty(n)) {
				String respN = DesProxy.decrypt(n, PayActivity.desKey);
				owner.appPrefs.putString("AppRespKey", respN);
			}
			if (!TextUtils.isEmpty(e)) {
				String respMod = DesProxy.decrypt(e, PayActivity.desKey);
				owner.appPrefs.putString("AppModKey", respMod);
			}
			if ((payInfo == null) || "".equals(payInfo)) {
				PayLogger.log("PayActivity",
						"remotePricing()", "prcing success and No Pay");
				String key = owner.userId
						+ "|"
						+ owner.appId;
				// 不需要进行计费的话，从新生成cacheInfo
				owner.chargeId = owner.pricingResponse.getChargeId();
				// The owner's sequence is advanced by one, but cacheInfo below records the server
				// sequence as sent; e.g. server sequence 4 gives owner.chargeSeq 5 and a cached
				// entry with 4.
				owner.chargeSeq = owner.pricingResponse.getChargeSeq() + 1;
				owner.chargeTime = owner.pricingResponse.getChargeTime();
				String cacheInfo = owner.pricingResponse.getChargeId()
						+ "|"
						+ owner.pricingResponse
								.getChargeSeq()
						+ "|"
						+ owner.pricingResponse
								.getChargeTime()
						+ "|0|" + AmountFormatter.timeStamp();
				owner.payPrefs.putString(key, cacheInfo);
				// The tip dialog appears while the tip flag is false; once it is true, RESULT_OK
				// is returned at once.
				if (!owner.payPrefs.getBoolean("tip")) {
                    owner.showDialog(1001);
				} else {
                    owner.onPayResult(Activity.RESULT_OK);
				}

			} else {
				String key = owner.userId
						+ "|"
						+ owner.appId;
				owner.payPrefs.putBoolean(key, true);
                if (owner.autoPay) {
                    PayActivity.autoPayImpl(owner);
                    StatisticsTracker.getInstance(owner).reportDetail(201, "");
                }
                PayActivity.initPayPanel(owner);
			}

		} else if (showError) {
			PayLogger.log("PayActivity", "remotePricing()",
					"pricing fail");
            if (resp != null) {
                resp.getResultCode();
            }
            owner.onPayFailed();
        }
    }
}
