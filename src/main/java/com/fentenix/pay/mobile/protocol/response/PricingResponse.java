/*
 * Pricing answer: the amount to pay, keys, charge identifiers and the balance. payInfo is a
 * string, so an order without payment can come back empty.
 */
package com.fentenix.pay.mobile.protocol.response;

public class PricingResponse extends BaseResponse {
	/** The amount to pay in fen; empty when the order needs no payment. */
	public String payInfo;
	public String respKey;
	public String modKey;
	public String chargeId;
	/**
	 * Stays 0 when the answer lacks this key, because fill writes only the keys that are present.
	 */
	public int chargeSeq;
	public String chargeTime;
	/** The user's balance in fen. */
	public int balance;

	public String getPayInfo() {
		return payInfo;
	}

	public String getRespKey() {
		return respKey;
	}

	public String getModKey() {
		return modKey;
	}

	public String getChargeId() {
		return chargeId;
	}

	public int getChargeSeq() {
		return chargeSeq;
	}

	public String getChargeTime() {
		return chargeTime;
	}
}
