/*
 * Posted as YeepayCharge with the card's number, password and name, two amounts and the trade id,
 * and answered with a plain BaseResponse.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;

/** Pays the trade's recharge by game card through Yeepay; the card amount is in yuan. */
public class YeepayChargeRequest extends BaseRequest {
	public String cardNo;
	public String cardPassword;
	public String cardName;
	public int cardAmount;
	public int chargeAmount;
	public String tradeId;

	public YeepayChargeRequest() {
		super("YeepayCharge", BaseResponse.class);
	}
}
