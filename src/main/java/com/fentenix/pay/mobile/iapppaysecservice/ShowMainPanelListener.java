/*
 * Click handler wired to the first cancel button of the account dialog. It shows the view held in
 * mb and hides zcb, mms and sz with GONE, so only the main panel stays on screen and takes layout
 * space.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.View;

final class ShowMainPanelListener implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        mb.setVisibility(View.VISIBLE);
        zcb.setVisibility(View.GONE);
        mms.setVisibility(View.GONE);
        sz.setVisibility(View.GONE);
    }

    final UserActiveHelper owner;
    final View mb;
    final View zcb;
    final View mms;
    final View sz;

    ShowMainPanelListener(UserActiveHelper owner, View mainpanel, View registerpanel, View modifypasspanel, View quotapanel)
    {
        this.owner = owner;
        mb = mainpanel;
        zcb = registerpanel;
        mms = modifypasspanel;
        sz = quotapanel;
    }
}
