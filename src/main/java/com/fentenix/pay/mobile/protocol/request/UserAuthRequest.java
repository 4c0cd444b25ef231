/*
 * Posted as UserAuth with the identity and extra identity strings and answered as
 * UserAuthResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

public class UserAuthRequest extends BaseRequest {
	public String identity;
	public String extraIdentity;

	public UserAuthRequest() {
		super("UserAuth", UserAuthResponse.class);
	}
}
