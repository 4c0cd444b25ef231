/*
 * Keeps the fragment's chargeAmount and a total label in step with a denomination spinner. Each
 * selection parses the chosen entry and stores it times 100 as chargeAmount. It then shows that
 * amount divided by unitValue, with the given decimals and suffix.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;

import java.util.ArrayList;

final class DenominationSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ChargeFragment chargeHandler;
    final ArrayList denominations;
    final String decimalDigits;
    final float unitValue;
    final String unitSuffix;
    final TextView totalView;

    DenominationSpinnerListener(ChargeFragment chargeFragment, ArrayList denominations, String decimalDigits, float unitValue, String unitSuffix, TextView totalView) {
        chargeHandler = chargeFragment;
        this.denominations = denominations;
        this.decimalDigits = decimalDigits;
        this.unitValue = unitValue;
        this.unitSuffix = unitSuffix;
        this.totalView = totalView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The part left after the last character is cut off must parse as an int.
        String entry = (String) denominations.get(position);
        // the entry ends with a one-character unit that is cut off before parsing
        chargeHandler.chargeAmount = Integer.parseInt((String) entry.subSequence(0, entry.length() - 1)) * 100;
        // For example, an entry of "30" plus its unit character, unitValue 100 and decimalDigits
        // "2" give chargeAmount 3000. Then 3000/100 = 30.0 is formatted as "30.00", and it is
        // trimmed because it ends in 0.
        String chargeTotal = String.format("%1." + decimalDigits + "f", Float.valueOf(((float) chargeHandler.chargeAmount) / unitValue));
        if (chargeTotal.endsWith("0")) {
            chargeTotal = com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter.removeTrailingZeros(chargeTotal);
        }
        totalView.setText(chargeHandler.activity.getString(ResourceUtils.getId(chargeHandler.activity, "string", "pay_chargetotal"), new Object[]{chargeTotal + unitSuffix}));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
