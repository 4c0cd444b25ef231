/*
 * UserActive answer: whether the account is active and its encrypted dc, exposed through getters.
 */
package com.fentenix.pay.mobile.protocol.response;

public class UserActiveResponse extends BaseResponse {
	/** 1 when the account is active with the dc below. */
	public int activeState;
	/** The account's dc, DES-encrypted with PayActivity.desKey. */
	public String activeDc;

	public int getActiveState() {
		return activeState;
	}

	public String getActiveDc() {
		return activeDc;
	}
}
