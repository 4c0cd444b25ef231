/*
 * Writes the SDK's log lines under one tag, with an optional class.method prefix, and cuts long
 * text short.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

public class PayLogger {
	private static final String TAG = "FenteNixPay";

	public static void log(String tag, String method, String msg) {
		Log.d(TAG, tag + "." + method + ": " + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Text that is null or at most length characters comes back unchanged; shorten("abcdef", 3)
	 * gives "abc...".
	 */
	public static String shorten(String text, int length) {
		return (text == null || text.length() <= length) ? text : text.substring(0, length) + "...";
	}
}
