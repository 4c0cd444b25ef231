/*
 * Posted as UserActive with a LoginParams nested under params; the answer is a UserActiveResponse
 * carrying the active state and the dc.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.model.LoginParams;
import com.fentenix.pay.mobile.protocol.response.UserActiveResponse;

/** Registers an account for the session's user (the account dialog's mode 0, despite the name). */
public class LoginRequest extends BaseRequest {
	private LoginParams params;

	public LoginRequest() {
		super("UserActive", UserActiveResponse.class);
	}

	public void setParams(LoginParams params) {
		this.params = params;
	}
}
