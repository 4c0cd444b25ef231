/*
 * On tap, shows firstPanel and hides the other three, whatever was visible before. The panel order
 * given to the constructor therefore decides which panel this listener reveals.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

final class TabSwitchListener implements View.OnClickListener {
    final UserActiveHelper payPage;
    final View firstPanel;
    final View secondPanel;
    final View thirdPanel;
    final View fourthPanel;

    TabSwitchListener(UserActiveHelper helper, View first, View second, View third, View fourth) {
        payPage = helper;
        firstPanel = first;
        secondPanel = second;
        thirdPanel = third;
        fourthPanel = fourth;
    }

    @Override
    public final void onClick(View view) {
        firstPanel.setVisibility(View.VISIBLE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.GONE);
        fourthPanel.setVisibility(View.GONE);
    }
}
