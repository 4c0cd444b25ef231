/*
 * Validates a game-card form with card number, password and denomination. When all checks pass, it
 * stores the values on the fragment and shows a confirm dialog with the formatted total. Nothing
 * is sent from here. YeepayChargeCallback reads the stored cardNumber, cardPassword and
 * denomination fields later.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

final class CardSubmitClickListener implements View.OnClickListener {
    final ChargeFragment handler;
    final EditText cardNoField;
    final EditText cardPwdField;
    final EditText denoField;
    /**
     * Number of decimal places for the displayed total, kept as text and spliced into the format
     * pattern; "2" gives "%1.2f".
     */
    final String unitDecimals;
    /**
     * Divisor that turns the denomination times 100 into display units.
     */
    final float unitValue;
    final String unitSuffix;

    CardSubmitClickListener(ChargeFragment chargeFragment, EditText cardNoField, EditText cardPwdField, EditText denoField, String unitDecimals, float unitValue, String unitSuffix) {
        handler = chargeFragment;
        this.cardNoField = cardNoField;
        this.cardPwdField = cardPwdField;
        this.denoField = denoField;
        this.unitDecimals = unitDecimals;
        this.unitValue = unitValue;
        this.unitSuffix = unitSuffix;
    }

    @Override
    public final void onClick(View view) {
        handler.hideKeyboard();
        String cardNo = cardNoField.getText().toString();
        String cardPwd = cardPwdField.getText().toString();
        String deno = denoField.getText().toString();
        // The denomination is checked first and on its own, so an empty denomination is reported
        // even when the card fields are also empty.
        if (TextUtils.isEmpty(deno)) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_pleast_input_deno"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
        } else if (!ChargeFragment.isValidDenomination(denoField)) {
            Toast.makeText(handler.activity, ResourceUtils.getId(handler.activity, "string", "pay_input_correct_deno"), Toast.LENGTH_SHORT).show();
        } else {
            handler.cardNumber = cardNo;
            handler.cardPassword = cardPwd;
            handler.denomination = deno;
            // For example, denomination "50", unitValue 100 and unitDecimals "2" give 50*100/100 =
            // 50.0, formatted as "50.00". That text goes through removeTrailingZeros before the
            // suffix is appended.
            String point = String.format(new StringBuilder("%1.").append(unitDecimals).append("f").toString(),
                    new Object[]{Float.valueOf((((float) Integer.parseInt(handler.denomination)) * 100.0f) / unitValue)});
            point = AmountFormatter.removeTrailingZeros(point);
            String chargetotal = handler.activity.getString(ResourceUtils.getId(handler.activity, "string", "pay_chargetotal"), new Object[]{point + unitSuffix});
            handler.showChargeConfirmDialog(chargetotal);
        }
    }
}
