package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

final class ResetToChargeListener implements View.OnClickListener {
    final ChargeFragment handler;

    ResetToChargeListener(ChargeFragment chargeFragment) {
        handler = chargeFragment;
    }

    @Override
    public final void onClick(View arg0) {
        handler.hideKeyboard();
        handler.homePanel.setVisibility(0);
        handler.cardPanel.setVisibility(8);
        handler.gameCardPanel.setVisibility(8);
        handler.shenzhoufuPanel.setVisibility(8);
        handler.confirmPanel.setVisibility(8);
        handler.titleView.setText("爱贝币充值");
    }
}
