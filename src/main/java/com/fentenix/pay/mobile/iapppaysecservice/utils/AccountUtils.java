/*
 * getIdentity returns ANDROID_ID, or else a random UUID that is stored once in the pay_identity
 * preferences. getExtraIdentity returns the SIM's subscriber id.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/** Who the user is to the pay server: the device (identity) and its SIM (extra identity). */
public class AccountUtils {
	public static String getIdentity(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID falls back to the stored UUID, which keeps the identity the
		// same across launches.
		if (id == null || id.length() == 0) {
			PayPreferences prefs = new PayPreferences(ctx, "pay_identity");
			id = prefs.getString("identity");
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.putString("identity", id);
			}
		}
		return id;
	}

	public static String getExtraIdentity(Context ctx) {
		try {
			String imsi = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			// Never returns null: no SIM, or a missing phone-state permission, gives an empty
			// string.
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}
}
