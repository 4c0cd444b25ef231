/*
 * Last step of the game-card chain that YeepayChargeCallback starts. It always closes the dialog
 * kept by that callback. On result code 0 it also closes the charge page, logs the step, and
 * queries the charge result using the trade id stored on the fragment.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.result.ChargeResultArgs;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class YeepayQueryCallback extends RequestCallback {
    final YeepayChargeCallback owner;

    YeepayQueryCallback(YeepayChargeCallback yeepayChargeCallback, Activity activity, int message) {
        super(activity, message);
        owner = yeepayChargeCallback;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        // The dialog is dismissed before the result code is checked, so it closes on failure as
        // well as on success.
        owner.dialog.dismiss();
        if (baseResponse.getResultCode() == 0) {
            owner.handler.closeChargePage();
            PayLogger.log("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
            ChargeResultArgs args = new ChargeResultArgs();
            args.tradeId = owner.handler.tradeId;
            args.isCharge = true;
            owner.handler.queryChargeResult(args);
        }
    }
}
