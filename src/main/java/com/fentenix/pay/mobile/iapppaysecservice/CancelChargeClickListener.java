/*
 * Handles a tap on the charge page's cancel control: it first reports the fixed event code 403
 * through StatisticsTracker, then closes the charge page through the fragment.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

import com.fentenix.pay.stat.StatisticsTracker;

final class CancelChargeClickListener implements View.OnClickListener {
    final ChargeFragment handler;

    CancelChargeClickListener(ChargeFragment chargeFragment) {
        handler = chargeFragment;
    }

    @Override
    public final void onClick(View view) {
        StatisticsTracker.getInstance(handler.activity).report(403);
        handler.closeChargePage();
    }
}
