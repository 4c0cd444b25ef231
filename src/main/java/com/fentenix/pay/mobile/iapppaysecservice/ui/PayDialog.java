/*
 * Makes its activity the owner and strips the title in the constructor; setBody replaces the whole
 * content with one view.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/** The SDK's untitled dialog, whose body is a view. */
public class PayDialog extends Dialog {
	public PayDialog(Activity activity) {
		super(activity);
		setOwnerActivity(activity);
		// Window features must be requested before content is set, so this runs in the
		// constructor, ahead of any setBody call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setBody(View body) {
		setContentView(body);
	}
}
