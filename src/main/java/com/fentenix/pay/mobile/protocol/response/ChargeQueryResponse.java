/*
 * Answer to both ChargeQuery and Query: a status, a signature value and an amount.
 */
package com.fentenix.pay.mobile.protocol.response;

public class ChargeQueryResponse extends BaseResponse {
	/** 0 paid, 99 not yet known, anything else failed. */
	public int status;
	public String signValue;
	/** The amount a recharge brought, in fen. */
	public int amount;
}
