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
    public final void onClick(View arg0) {
        firstPanel.setVisibility(0);
        secondPanel.setVisibility(8);
        thirdPanel.setVisibility(8);
        fourthPanel.setVisibility(8);
    }
}
