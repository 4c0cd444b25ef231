/*
 * Handles the prepay reply for a game-card charge. On result code 0 it stores the trade id on the
 * fragment and sends a game-card charge request. That request uses the card number, password and
 * denomination that CardSubmitClickListener stored, and the card name that
 * SpinnerSelectionListener stored. YeepayQueryCallback handles the reply and dismisses the dialog
 * kept here.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.YeepayChargeRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.TradeIdResponse;

final class YeepayChargeCallback extends RequestCallback {
    final ChargeFragment handler;
    final PayDialog dialog;

    YeepayChargeCallback(ChargeFragment chargeFragment, Activity activity, int message, PayDialog dialog) {
        super(activity, message);
        handler = chargeFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        if (baseResponse.getResultCode() == 0) {
            TradeIdResponse response = (TradeIdResponse) baseResponse;
            handler.tradeId = response.getTradeId();
            YeepayChargeRequest request = new YeepayChargeRequest();
            request.cardNo = handler.cardNumber;
            request.cardPassword = handler.cardPassword;
            request.cardName = handler.selectedCardName;
            // denomination is in whole units: cardAmount takes it as is and chargeAmount takes it
            // times 100, so "50" gives 50 and 5000.
            request.cardAmount = Integer.parseInt(handler.denomination);
            request.chargeAmount = Integer.parseInt(handler.denomination) * 100;
            request.tradeId = handler.tradeId;
            ServiceManager.getInstance().sendRequest(handler.activity, request, new YeepayQueryCallback(this, handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_shenzhoufu_charging")));
        }
    }
}
