/*
 * Base listener for server requests: onStart shows a progress dialog with the given message that
 * the user cannot cancel, and onResponse closes it and then shows the server's result text, if
 * there is any.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogUtils;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

import java.util.WeakHashMap;

/**
 * Shows a progress with its message while the request runs and the server's message when
 * there is one. One progress per activity, so a chain of requests shares it.
 */
public class RequestCallback implements ResponseListener {
	/**
	 * Keyed weakly by activity, so a dropped activity's dialog can be collected; a second request
	 * on the same activity reuses and relabels its dialog.
	 */
	private static final WeakHashMap<Activity, ProgressDialog> progress = new WeakHashMap<Activity, ProgressDialog>();
	protected final Activity activity;
	protected final int message;

	public RequestCallback(Activity activity, int message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onStart() {
		// Message id 0 means no progress, and a finishing activity gets none either.
		if (message == 0 || activity.isFinishing()) {
			return;
		}
		ProgressDialog dialog = progress.get(activity);
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(false);
			progress.put(activity, dialog);
		}
		dialog.setMessage(activity.getString(message));
		dialog.show();
	}

	public void dismissProgress() {
		// Removing instead of reading means the next onStart builds a new dialog, and a second
		// dismissProgress does nothing.
		ProgressDialog dialog = progress.remove(activity);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		dismissProgress();
		if (response != null && !TextUtils.isEmpty(response.getResultMessage())) {
			DialogUtils.showMessage(activity, response.getResultMessage());
		}
	}
}
