/*
 * Wraps one private preferences file per name, storing strings and booleans; a missing string
 * reads as null.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file of the pay SDK. */
public class PayPreferences {
	private final SharedPreferences prefs;

	public PayPreferences(Context ctx, String name) {
		prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns, but the
		// calling thread blocks until then.
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** Only a stored true reads as true: a key may also hold a no-pay order's cache String. */
	public boolean getBoolean(String key) {
		// Reading through getAll avoids the ClassCastException that getBoolean throws when the key
		// holds a String; a missing key also reads as false.
		return Boolean.TRUE.equals(prefs.getAll().get(key));
	}
}
