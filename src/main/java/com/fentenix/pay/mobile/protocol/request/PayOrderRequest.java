/*
 * Posted under the command Pay with the order id and password, and answered with a plain
 * BaseResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

public class PayOrderRequest extends BaseRequest {
	public String orderId;
	/** DES-encrypted pay password, or "" when none is given. */
	public String password;

	public PayOrderRequest() {
		super("Pay", BaseResponse.class);
	}
}
