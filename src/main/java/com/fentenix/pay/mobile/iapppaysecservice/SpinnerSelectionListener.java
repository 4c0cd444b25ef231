/*
 * Records the name and code of the chosen card type on the fragment when a spinner item is picked.
 * names and values are parallel lists, so each must hold a string at every position the spinner
 * can report.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ChargeFragment handler;
    final ArrayList names;
    final ArrayList values;

    SpinnerSelectionListener(ChargeFragment chargeFragment, ArrayList names, ArrayList values) {
        handler = chargeFragment;
        this.names = names;
        this.values = values;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        handler.selectedCardName = (String) names.get(position);
        handler.selectedCardCode = (String) values.get(position);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
