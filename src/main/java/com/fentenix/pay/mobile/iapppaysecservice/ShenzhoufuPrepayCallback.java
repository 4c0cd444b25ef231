/*
 * First response step of a card charge that uses the fragment's shenzhoufuChannel. On a prepay
 * reply with result code 0 it takes the trade id and sends a card submit request. The request
 * carries the card number, the password encrypted with DesProxy and PayActivity.desKey, and the
 * denomination. ShenzhoufuChargeCallback handles that reply and is given the trade id directly.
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

final class ShenzhoufuPrepayCallback extends RequestCallback {
    final ChargeFragment handler;
    final String cardNo;
    final String cardPwd;
    final int denomination;

    ShenzhoufuPrepayCallback(ChargeFragment chargeFragment, Activity activity, int message, String no, String pwd, int denom) {
        super(activity, message);
        handler = chargeFragment;
        cardNo = no;
        cardPwd = pwd;
        denomination = denom;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        if (baseResponse.getResultCode() == 0) {
            // The trade id stays local and is handed to the next callback; the fragment's tradeId
            // field is not touched here.
            String tradeId = ((TradeIdResponse) baseResponse).getTradeId();
            CardSubmitRequest request = new CardSubmitRequest();
            request.cardNo = cardNo;
            request.cardPassword = DesProxy.encrypt(cardPwd, PayActivity.desKey);
            request.cardChannel = handler.shenzhoufuChannel;
            // Unlike CardTransIdCallback, both amounts come from the denomination passed in rather
            // than from the fragment's chargeAmount, and no cardType is set.
            request.cardAmount = denomination;
            request.chargeAmount = denomination;
            request.tradeId = tradeId;
            ServiceManager.getInstance().sendRequest(handler.activity, request, new ShenzhoufuChargeCallback(this, handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_shenzhoufu_charging"), tradeId));
        }
    }
}
