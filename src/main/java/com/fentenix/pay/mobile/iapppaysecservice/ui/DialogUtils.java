/*
 * Shows a message as a long toast centred on the screen instead of at the default bottom position.
 */
package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class DialogUtils {
	public static void showMessage(Context ctx, String message) {
		Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
