/*
 * Posted as UserLogin with type, account and password beside the session's client id and dc, and
 * answered as a UserAuthResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

/** Logs the device in to an account (the account dialog's mode 1, despite the name). */
public class ActivateRequest extends BaseRequest {
	/**
	 * Private like the other fields, but ServiceManager still sends it by reading it through
	 * reflection.
	 */
	private int type;
	private String account;
	/** DES-encrypted. */
	private String password;

	public ActivateRequest() {
		super("UserLogin", UserAuthResponse.class);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
