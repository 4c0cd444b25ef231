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

    DenominationSpinnerListener(ChargeFragment chargeFragment, ArrayList arrayList, String str, float f, String str2, TextView textView) {
        chargeHandler = chargeFragment;
        denominations = arrayList;
        decimalDigits = str;
        unitValue = f;
        unitSuffix = str2;
        totalView = textView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long l) {
        String str = (String) denominations.get(position);
        // the entry ends with a one-character unit that is cut off before parsing
        chargeHandler.chargeAmount = Integer.parseInt((String) str.subSequence(0, str.length() - 1)) * 100;
        String chargeTotalStr1 = String.format("%1." + decimalDigits + "f", Float.valueOf(((float) chargeHandler.chargeAmount) / unitValue));
        if (chargeTotalStr1.endsWith("0")) {
            chargeTotalStr1 = com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter.removeTrailingZeros(chargeTotalStr1);
        }
        String str2 = chargeHandler.activity.getString(ResourceUtils.getId(chargeHandler.activity, "string", "pay_chargetotal"), new Object[]{chargeTotalStr1 + unitSuffix});
        totalView.setText(str2);
    }

    @Override
    public final void onNothingSelected(AdapterView arg0) {
    }
}
