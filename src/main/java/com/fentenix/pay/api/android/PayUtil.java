/*
 * Verifies, on the game's side, the pay server's signed result string for one order, using the RSA
 * response key kept in the "pay_app" preferences.
 */
package com.fentenix.pay.api.android;

import android.content.Context;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

public final class PayUtil {
	private PayUtil() {
	}

	/**
	 * Checks the pay server's sign value "exorderno=..&..&sign=<base64>" for this order: the
	 * part before "&sign=" must name the order and carry an RSA (SHA1) signature that the app's
	 * response key (n = AppRespKey, e = AppModKey, hex, kept from pricing) verifies. Without a
	 * valid key nothing passes.
	 */
	public static boolean isLegalSign(String signValue, String orderId, Context ctx) {
		if (signValue == null || orderId == null) {
			return false;
		}
		// lastIndexOf takes the final "&sign=", so for "exorderno=A1&x=2&sign=QUJD" the signed
		// data is "exorderno=A1&x=2".
		int at = signValue.lastIndexOf("&sign=");
		if (at < 0) {
			return false;
		}
		String data = signValue.substring(0, at);
		// Wrapping data in "&" lets the pair match at either end, but only as a whole field, so
		// orderId "A1" does not match "exorderno=A12".
		if (!("&" + data + "&").contains("&exorderno=" + orderId + "&")) {
			return false;
		}
		android.content.SharedPreferences prefs = ctx.getSharedPreferences("pay_app", 0);
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
					new BigInteger(prefs.getString("AppRespKey", ""), 16),
					new BigInteger(prefs.getString("AppModKey", ""), 16)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(data.getBytes("UTF-8"));
			// at + 6 skips the six characters of "&sign="; the rest is decoded as Base64 without
			// line breaks.
			return signature.verify(Base64.decode(signValue.substring(at + 6), Base64.NO_WRAP));
		} catch (Exception e) {
			// Bad hex, bad Base64 or a failed key build all end here as false.
			return false;
		}
	}
}
