/*
 * Posted as ChangePassword with a ChangePasswordParams nested under params; the answer gives only
 * resultCode and resultMessage.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.model.ChangePasswordParams;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;

public class ChangePasswordRequest extends BaseRequest {
	private ChangePasswordParams params;

	public ChangePasswordRequest() {
		super("ChangePassword", BaseResponse.class);
	}

	public void setParams(ChangePasswordParams params) {
		this.params = params;
	}
}
