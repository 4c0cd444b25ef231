/*
 * Answer to both UserAuth and UserLogin: the dc and its flag, registration and activity flags, a
 * notice, a time-out and a next account.
 */
package com.fentenix.pay.mobile.protocol.response;

public class UserAuthResponse extends BaseResponse {
	public int dcFlag;
	/** The user's dc, DES-encrypted with PayActivity.desKey. */
	public String authDc;
	public int firstRegister;
	public String notice;
	/**
	 * Stays -1 when the answer has no timeout key, because fill writes only the keys that are
	 * present.
	 */
	public int timeout = -1;
	public int activeFlag;
	public String nextAccount;

	public int getDcFlag() {
		return dcFlag;
	}

	public String getAuthDc() {
		return authDc;
	}
}
