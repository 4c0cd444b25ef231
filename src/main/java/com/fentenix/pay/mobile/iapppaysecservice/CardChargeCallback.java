/*
 * Final step of the card charge chain. It receives the reply to the card submit request that
 * CardTransIdCallback sends. On success it closes the charge page and starts a charge-result query
 * for the trade.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.result.ChargeResultArgs;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

final class CardChargeCallback extends RequestCallback {
    final CardTransIdCallback owner;

    CardChargeCallback(CardTransIdCallback cardTransIdCallback, Activity activity, int message) {
        super(activity, message);
        owner = cardTransIdCallback;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        // The fragment is reached through two owner hops: CardTransIdCallback, then
        // CardChargeClickListener. A nonzero result code does nothing further here.
        if (baseResponse.getResultCode() == 0) {
            owner.owner.handler.closeChargePage();
            ChargeResultArgs args = new ChargeResultArgs();
            args.tradeId = owner.owner.handler.tradeId;
            args.isCharge = true;
            owner.owner.handler.queryChargeResult(args);
        }
    }
}
