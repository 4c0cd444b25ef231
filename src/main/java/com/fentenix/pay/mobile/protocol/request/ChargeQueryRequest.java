/*
 * Posted as ChargeQuery with the trade id; the status of the ChargeQueryResponse tells whether the
 * trade is paid, pending or failed.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.ChargeQueryResponse;

/** Asks whether the recharge of a trade has come in. */
public class ChargeQueryRequest extends BaseRequest {
	public String tradeId;

	public ChargeQueryRequest() {
		super("ChargeQuery", ChargeQueryResponse.class);
	}
}
