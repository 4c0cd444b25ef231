/*
 * Returns the charge screen to its home panel. It hides the keyboard, shows homePanel and hides
 * the card, game-card, shenzhoufuPanel and confirm panels. It also sets a fixed title text.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

final class ResetToChargeListener implements View.OnClickListener {
    final ChargeFragment handler;

    ResetToChargeListener(ChargeFragment chargeFragment) {
        handler = chargeFragment;
    }

    @Override
    public final void onClick(View view) {
        handler.hideKeyboard();
        handler.homePanel.setVisibility(View.VISIBLE);
        handler.cardPanel.setVisibility(View.GONE);
        handler.gameCardPanel.setVisibility(View.GONE);
        handler.shenzhoufuPanel.setVisibility(View.GONE);
        handler.confirmPanel.setVisibility(View.GONE);
        handler.titleView.setText("爱贝币充值");
    }
}
