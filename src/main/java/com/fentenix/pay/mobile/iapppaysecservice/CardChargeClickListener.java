/*
 * Starts a card charge when the charge button is tapped. It reads and validates the card number
 * and password fields, then sends a prepay request. The callback for that request,
 * CardTransIdCallback, carries the entered number and password on to the next request. The amount
 * is the fragment's chargeAmount, which in the shown code only DenominationSpinnerListener writes.
 * Every validation failure shows a short toast and sends nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.PrepayRequest;

final class CardChargeClickListener implements View.OnClickListener {
    final ChargeFragment handler;
    final EditText cardNoField;
    final EditText cardPwdField;

    CardChargeClickListener(ChargeFragment chargeFragment, EditText cardNoField, EditText cardPwdField) {
        handler = chargeFragment;
        this.cardNoField = cardNoField;
        this.cardPwdField = cardPwdField;
    }

    @Override
    public final void onClick(View view) {
        handler.hideKeyboard();
        final String cardNo = cardNoField.getText().toString();
        final String cardPwd = cardPwdField.getText().toString();
        // Checks run in order and stop at the first failure: empty number, number length outside
        // 8..21 inclusive, empty password, then password length outside 8..21. For example, a
        // 7-character number shows the card number error even when the password is empty.
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
        } else if (cardNo.length() < 8 || cardNo.length() > 21) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_error_cardno"), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
        } else if (cardPwd.length() < 8 || cardPwd.length() > 21) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
        } else {
            PrepayRequest request = new PrepayRequest();
            request.amount = handler.chargeAmount;
            request.payType = 3;
            request.appId = handler.activity.getPayInfo().getAppId();
            request.chargeType = 7;
            request.channelId = 11;
            ServiceManager.getInstance().sendRequest(handler.activity, request, new CardTransIdCallback(this, handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_getting_chr_trans_id"), cardNo, cardPwd));
        }
    }

}
