/*
 * Handles each charge-result query reply for PayActivity. A zero result code is read as a
 * ChargeQueryResponse whose status picks the path: 99 means still pending, 0 reports success, and
 * anything else shows the server message. Pending replies and result codes -1 and -2 are retried
 * through the shared owner.retryCount. When the retries run out, a non-cancellable timeout dialog
 * hands the choice to TimeoutConfirmListener or TimeoutCancelListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PayLogger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.QueryTimer;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeQueryResponse;

import java.util.Date;

final class QueryResultCallback extends RequestCallback {
    final QueryTimer queryTimer;
    final PayActivity owner;

    QueryResultCallback(PayActivity owner, Activity activity, int progressMessage) {
        super(activity, progressMessage);
        this.owner = owner;
        queryTimer = null;
    }
	
	@Override
	public final void onResponse(BaseResponse response) {
		// super.onResponse is not called here, and the progress display stays open across retries
		// until dismissProgress runs on a final outcome.
		if (response.getResultCode() == 0) {
			ChargeQueryResponse queryPayResp = (ChargeQueryResponse) response;
			int status = queryPayResp.status;
			PayLogger.log("PayActivity", "queryPayResult()",
					"query charge result: " + status + "(0:success  1:fail 99:Continue)");
			if (status == 99) {
				if (queryTimer != null) {
					owner.currentQueryDate = new Date();
					PayLogger.debug("startDate2" + owner.lastQueryDate);
					int over = queryTimer.checkOvertime(owner.lastQueryDate, owner.currentQueryDate);
					owner.lastQueryDate = owner.currentQueryDate;
					if (1 == over) {
						dismissProgress();
						String overMsg = owner
								.getString(ResourceUtils.getId(owner, "string",
										"outtimes_4_pay"));
						new AlertDialog.Builder(owner)
								.setTitle(ResourceUtils.getStringId("pay_client_title"))
								.setIcon(ResourceUtils.getDrawableId("pay_title_icon"))
								.setMessage(overMsg)
								.setPositiveButton(ResourceUtils.getId(
										owner, "string", "pay_btn_sure"),
										new OvertimeConfirmListener(this)).setCancelable(false).show();
					}
				}

				// retryCount is one budget shared by pending status 99 and codes -1 and -2. For
				// example, with retryCount 2, two more requests go out as message 2 on
				// owner.handler, and the third pending reply opens the timeout dialog.
				if (owner.retryCount > 0) {
					owner.retryCount--;
					owner.handler.sendEmptyMessage(2);
				} else {
					// This path does not call dismissProgress; the two dialog listeners receive
					// this callback and decide what follows.
					new AlertDialog.Builder(owner)
							.setTitle(ResourceUtils.getStringId("pay_client_title"))
							.setCancelable(false)
							.setIcon(ResourceUtils.getDrawableId("pay_title_icon"))
							.setMessage(
									ResourceUtils
											.getId(owner, "string",
													"pay_query_payresult_time_out"))
							.setPositiveButton(ResourceUtils.getId(owner, "string",
											"pay_btn_sure"),
									new TimeoutConfirmListener(this))
							.setNegativeButton(ResourceUtils.getId(owner, "string",
											"pay_btn_cancel"),
									new TimeoutCancelListener(this)).show();
				}

			} else if (status == 0) {
				dismissProgress();
				owner.onPaySuccess();

			} else {
				// Any status other than 0 and 99, such as the 1 named in the log text, ends the
				// polling and shows the server's message in a non-cancellable dialog.
				dismissProgress();
				String errorMsg = queryPayResp.getResultMessage();
				new AlertDialog.Builder(owner)
						.setTitle(ResourceUtils.getStringId("pay_client_title"))
						.setIcon(ResourceUtils.getDrawableId("pay_title_icon"))
						.setMessage(errorMsg)
						.setPositiveButton(ResourceUtils.getId(owner, "string",
								"pay_btn_sure"), new QueryFailConfirmListener(this))
						.setCancelable(false).show();
			}

		} else {
			// Codes -1 and -2 are retried like a pending status; any other non-zero code ends at
			// onPayFailed with no dialog.
			if ((response.getResultCode() == -2) || (response.getResultCode() == -1)) {
				if (owner.retryCount > 0) {
					owner.retryCount--;

					owner.handler.sendEmptyMessage(2);

				} else {
					new AlertDialog.Builder(owner)
							.setTitle(ResourceUtils.getStringId("pay_client_title"))
							.setIcon(ResourceUtils.getDrawableId("pay_title_icon"))
							.setMessage(
									ResourceUtils
											.getId(owner, "string",
													"pay_query_payresult_time_out"))
							.setCancelable(false)
							.setPositiveButton(ResourceUtils.getId(owner, "string",
											"pay_btn_sure"),
									new TimeoutConfirmListener(this))
							.setNegativeButton(ResourceUtils.getId(owner, "string",
											"pay_btn_cancel"),
									new TimeoutCancelListener(this)).show();
					}

			} else {
				dismissProgress();
				owner.onPayFailed();
			}
		}
	}
}
