/*
 * One process-wide instance holds the client id and secret, the session key's id and public key,
 * the platform level and the user's dc. The setters and getters are synchronized, so worker and UI
 * threads read consistent values. BaseRequest.prepare copies the client id and dc into every
 * request. save copies the in-memory values into the pay_session preferences, while clearMemory
 * and clearStorage each reset only their own side.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** The session with the pay server: client, session key and the user's dc ("id|extraId|dc"). */
public class SessionStore {
	private static final SessionStore instance = new SessionStore();
	private int phoneInfo, keyId, clientId;
	private String publicKey, clientSecret, dc;

	public static SessionStore getInstance() {
		return instance;
	}

	public synchronized void clearMemory() {
		phoneInfo = keyId = clientId = 0;
		publicKey = clientSecret = dc = null;
	}

	public void clearStorage(Context ctx) {
		ctx.getSharedPreferences("pay_session", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public synchronized void save(Context ctx) {
		ctx.getSharedPreferences("pay_session", Context.MODE_PRIVATE).edit().putInt("phoneInfo", phoneInfo)
				.putInt("keyId", keyId).putString("publicKey", publicKey).putInt("clientId", clientId)
				.putString("clientSecret", clientSecret).putString("dc", dc).commit();
	}

	public synchronized void setPhoneInfo(int phoneInfo) {
		this.phoneInfo = phoneInfo;
	}

	public synchronized void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public synchronized void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public synchronized void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public synchronized int getClientId() {
		return clientId;
	}

	public synchronized void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public synchronized void setDc(String dc) {
		this.dc = dc;
	}

	public synchronized String getDc() {
		return dc;
	}
}
