/*
 * Final step of the chain that ShenzhoufuPrepayCallback begins. On result code 0 it closes the
 * charge page, logs the step, and queries the charge result for the trade. The trade id lives in
 * this object's own field rather than on the fragment, because ShenzhoufuPrepayCallback does not
 * store it there.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.result.ChargeResultArgs;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class ShenzhoufuChargeCallback extends RequestCallback {
    final ShenzhoufuPrepayCallback owner;
    final String tradeId;

    ShenzhoufuChargeCallback(ShenzhoufuPrepayCallback shenzhoufuPrepayCallback, Activity activity, int message, String id) {
        super(activity, message);
        owner = shenzhoufuPrepayCallback;
        tradeId = id;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        if (baseResponse.getResultCode() == 0) {
            owner.handler.closeChargePage();
            PayLogger.log("UserChargeHelper", "shenzhoufuCharge()", "shenzhoufu charge finish and start query chargeResult");
            ChargeResultArgs args = new ChargeResultArgs();
            args.tradeId = tradeId;
            args.isCharge = true;
            owner.handler.queryChargeResult(args);
        }
    }
}
