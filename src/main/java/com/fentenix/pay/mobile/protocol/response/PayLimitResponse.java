/*
 * LimitQuery answer holding the limit for one payment.
 */
package com.fentenix.pay.mobile.protocol.response;

public class PayLimitResponse extends BaseResponse {
	/** The account's limit for one payment, in fen. */
	public int payLimit;
}
