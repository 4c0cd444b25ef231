/*
 * Starts a limit query only after the static PayActivity.userActivated flag has been set by
 * activation or login. When the flag is set, it sends an empty LimitQueryRequest through the
 * ServiceManager singleton. The reply goes to a PayLimitQueryHandler that receives this listener,
 * so that handler can reach the panels and inputs held here. Otherwise a centered long toast is
 * shown and no request is sent.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.service.ServiceManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.request.LimitQueryRequest;

final class QueryClickListener implements View.OnClickListener {
	final View mainPanel;
	final View limitPanel;
	final EditText limitInput;
	final EditText limitPwdInput;
	final UserActiveHelper helper;

	QueryClickListener(UserActiveHelper helper, View mainPanel,
			View limitPanel, EditText limitInput,
			EditText limitPwdInput) {
		this.helper = helper;
		this.mainPanel = mainPanel;
		this.limitPanel = limitPanel;
		this.limitInput = limitInput;
		this.limitPwdInput = limitPwdInput;
	}

	public void onClick(View v) {
		if (PayActivity.userActivated) {
			final int progressMessage = ResourceUtils.getId(helper.activity,
					"string", "pay_limit_query");
			ServiceManager.getInstance().sendRequest(helper.activity, new LimitQueryRequest(),
					new PayLimitQueryHandler(this, helper.activity, progressMessage));
		} else {
			Toast toast = Toast.makeText(helper.activity, ResourceUtils.getId(helper.activity,
					"string", "pay_login_account"), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
