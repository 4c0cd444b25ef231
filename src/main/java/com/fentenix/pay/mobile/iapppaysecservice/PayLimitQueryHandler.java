/*
 * Handles the reply to a pay-limit query that QueryClickListener started. On success it hides the
 * main panel and shows the limit panel. It then fills the limit field with the current limit in
 * whole units and clears the password field. On failure it shows a centred error toast and leaves
 * the panels as they were.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayLimitResponse;

final class PayLimitQueryHandler extends RequestCallback {
    final QueryClickListener owner;

    PayLimitQueryHandler(QueryClickListener listener, Activity activity, int message) {
        super(activity, message);
        owner = listener;
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
        if (baseResponse.getResultCode() == 0) {
            PayLimitResponse response = (PayLimitResponse) baseResponse;
            owner.mainPanel.setVisibility(View.GONE);
            owner.limitPanel.setVisibility(View.VISIBLE);
            // payLimit arrives times 100, and integer division drops the remainder, so 2050 shows
            // as "20". The cursor is then placed after that text.
            String limitStr = "" + response.payLimit / 100;
            owner.limitInput.setText(limitStr);
            owner.limitInput.setSelection(limitStr.length());
            owner.limitInput.requestFocus();
            owner.limitPwdInput.setText("");
        } else {
            Toast toast = Toast.makeText(owner.helper.activity, ResourceUtils.getId(owner.helper.activity, "string", "pay_limit_query_error"), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }
}
