/*
 * Second step of the card charge chain. It handles the prepay reply to the request that
 * CardChargeClickListener sent, and records the returned trade id on the fragment. It then sends a
 * card submit request with the card number, the password encrypted with DesProxy and
 * PayActivity.desKey, and the fragment's card type, channel and amount. CardChargeCallback
 * receives the reply and reaches the fragment back through owner.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.CardSubmitRequest;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.TradeIdResponse;

final class CardTransIdCallback extends RequestCallback {
    final CardChargeClickListener owner;
    final String cardNo;
    final String cardPwd;

    CardTransIdCallback(CardChargeClickListener cardChargeClickListener, Activity activity, int message, String no, String pwd) {
        super(activity, message);
        owner = cardChargeClickListener;
        cardNo = no;
        cardPwd = pwd;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        if (baseResponse.getResultCode() == 0) {
            TradeIdResponse response = (TradeIdResponse) baseResponse;
            // The trade id is stored on the fragment rather than passed along, because
            // CardChargeCallback reads handler.tradeId when it builds the result query.
            owner.handler.tradeId = response.getTradeId();
            CardSubmitRequest request = new CardSubmitRequest();
            request.cardNo = cardNo;
            request.cardPassword = DesProxy.encrypt(cardPwd, PayActivity.desKey);
            request.cardType = owner.handler.cardType;
            request.cardChannel = owner.handler.cardChannel;
            // Card amount and charge amount are both the fragment's chargeAmount, which is the
            // chosen denomination times 100.
            request.cardAmount = owner.handler.chargeAmount;
            request.chargeAmount = owner.handler.chargeAmount;
            request.tradeId = owner.handler.tradeId;
            ServiceManager.getInstance().sendRequest(owner.handler.activity, request, new CardChargeCallback(this, owner.handler.activity, ResourceUtils.getId(owner.handler.activity, "string", "pay_shenzhoufu_charging")));
        }
    }
}
