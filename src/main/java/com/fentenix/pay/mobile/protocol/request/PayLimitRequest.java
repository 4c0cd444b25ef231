/*
 * Posted as PayLimit with the limit type, four limits and the encrypted password; the answer gives
 * only resultCode and resultMessage.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/** Sets the account's pay limits, in fen; the account's password, DES-encrypted, allows it. */
public class PayLimitRequest extends BaseRequest {
	public int limitType;
	public int dailyLimit;
	public int monthlyLimit;
	public int singleLimit;
	public int totalLimit;
	public String encryptedPassword;

	public PayLimitRequest() {
		super("PayLimit", BaseResponse.class);
	}
}
