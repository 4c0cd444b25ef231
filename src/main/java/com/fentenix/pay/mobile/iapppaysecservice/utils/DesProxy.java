/*
 * Holds small crypto helpers: string encryption and decryption with a key string, a random session
 * key pair made at init, and the platform level reported at init. Encrypt and decrypt turn every
 * failure, such as a short key or bad Base64, into a null return instead of an exception.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.os.Build;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES (ECB, PKCS5, Base64) for the protocol's keyed fields; the key's first 8 bytes are used. */
public class DesProxy {
	public static String encrypt(String data, String key) {
		try {
			// The text is encoded as UTF-8 before encryption and the cipher output as Base64
			// without line breaks, so the result fits in a single JSON string.
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String data, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		byte[] raw = new byte[8];
		// A key shorter than 8 UTF-8 bytes makes this copy throw, so encrypt and decrypt return
		// null.
		System.arraycopy(key.getBytes("UTF-8"), 0, raw, 0, 8);
		cipher.init(mode, new SecretKeySpec(raw, "DES"));
		return cipher;
	}

	/** The device's platform level, sent with init. */
	public static int getPhoneInfo() {
		return Build.VERSION.SDK_INT;
	}

	/** The session key that the client makes at init and hands to the server. */
	public static final class KeyPair {
		private final int keyId;
		private final String publicKey;

		public KeyPair() {
			SecureRandom random = new SecureRandom();
			// The bound keeps the id between 0 and 2147483646, so it is never negative.
			keyId = random.nextInt(Integer.MAX_VALUE);
			// Always 16 lowercase hex digits: 255 gives "00000000000000ff", and a negative long
			// shows its two's-complement bits.
			publicKey = String.format(Locale.US, "%016x", random.nextLong());
		}

		public int getKeyId() {
			return keyId;
		}

		public String getPublicKey() {
			return publicKey;
		}
	}
}
