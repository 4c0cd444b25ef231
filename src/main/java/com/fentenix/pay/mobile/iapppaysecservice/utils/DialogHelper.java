/*
 * Keeps the PayActivity it was made for in a package-visible field and has no other behaviour.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

public class DialogHelper {
	final PayActivity activity;

	public DialogHelper(PayActivity activity) {
		this.activity = activity;
	}
}
