/*
 * Keeps one process-wide instance bound to the application context, and stores the app id under
 * "appid" in the private "pay_connect" preferences, so that every PayRequest built later from any
 * context reads the same id back.
 */
package com.fentenix.pay.api.android;

import android.content.Context;

/** Entry of the FenteNix pay SDK: keeps the app id that each PayRequest carries. */
public final class PayConnect {
	private static PayConnect instance;
	private final Context context;

	private PayConnect(Context ctx) {
		// The application context is kept instead of the caller's, so the singleton does not hold
		// on to an activity.
		context = ctx.getApplicationContext();
	}

	public static synchronized PayConnect getInstance(Context ctx) {
		if (instance == null) {
			instance = new PayConnect(ctx);
		}
		return instance;
	}

	public void init(String appId) {
		// commit() writes synchronously, so a PayRequest built right after init already sees the
		// new id.
		context.getSharedPreferences("pay_connect", Context.MODE_PRIVATE).edit().putString("appid", appId).commit();
	}

	String getAppId() {
		return context.getSharedPreferences("pay_connect", Context.MODE_PRIVATE).getString("appid", null);
	}
}
