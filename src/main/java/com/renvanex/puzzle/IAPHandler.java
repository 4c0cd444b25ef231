/*
 * For both message codes it closes the game's progress dialog and toasts the result text; other
 * codes are ignored.
 */
package com.renvanex.puzzle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the results that IAPListener hands over from the MM purchase SDK.
 */
public class IAPHandler extends Handler {

	public static final int INIT_RESULT = 1;
	public static final int ORDER_RESULT = 2;

	private NewPuzzle context;

	public IAPHandler(NewPuzzle context) {
		// The main looper lets IAPListener send from any thread while this code still touches
		// views.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_RESULT:
		case ORDER_RESULT:
			context.dismissProgressDialog();
			// msg.obj must be a String, and IAPListener always sends one.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
