/*
 * Adapts ChargeFragment events to the PayActivity that owns it. A pending charge result records
 * the order id and starts charging again with the same charge type. A finished one adds its amount
 * to the owner's running total, then refreshes the displayed amount and the pay state. Panel show
 * and hide events swap the pay and charge panels and keep payPanelVisible in step with them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.ChargeFragment;
import com.fentenix.pay.mobile.iapppaysecservice.activity.result.ChargeResultArgs;

final class PayListCallback extends ChargeFragment {
    final PayActivity owner;
	
	PayListCallback(PayActivity owner, PayActivity activity, ViewGroup parent,
                    String title) {
        super(activity, parent, title);
        this.owner = owner;
    }
	
	@Override
	public final void onChargeResult(ChargeResultArgs result) {
		if (result.pending) {
            owner.pendingOrderId = result.orderId;
            PayActivity.startCharge(owner, result.chargeType, true);
		} else {
            owner.totalAmount += result.amount;
            owner.updateAmount(owner.totalAmount, true);
            PayActivity.refreshPayState(owner, true);
		}
	}

	@Override
	public final void onPanelHidden() {
        owner.payPanelVisible = false;
        owner.payPanel.setVisibility(View.GONE);
        owner.chargePanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPanelShown() {
        owner.payPanelVisible = true;
        owner.payPanel.setVisibility(View.VISIBLE);
        owner.chargePanel.setVisibility(View.GONE);
	}
}
