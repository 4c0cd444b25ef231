/*
 * Nested object sent under LoginRequest's params key; ServiceManager reads the private fields by
 * reflection.
 */
package com.fentenix.pay.mobile.protocol.model;

/** An account's name and its DES-encrypted password. */
public class LoginParams {
	private String account;
	private String password;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
